package app.ui;

import android.app.Activity;

/**
 * The base of every screen; base.HostActivity, compat.HostActivity and e.e_2 extend it, so a
 * screen passes wherever any of these names is expected.
 */
public class HostActivity extends Activity {
}
