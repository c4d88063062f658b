package e;

import android.app.ActionBar;

/** The host activity's action bar under its short name; b() hides it. */
public final class a_2 {
    public final ActionBar actionBar;

    public a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void b() {
        actionBar.hide();
    }
}
