package compat;

import android.app.ActionBar;

public class HostActivity extends base.HostActivity {
    public ActionBar getHostActionBar() {
        return getActionBar();
    }
}
