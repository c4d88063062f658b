package e;

import compat.HostActivity;

/** The host activity under its short name; B() is its action bar. */
public class e_2 extends HostActivity {
    public a_2 B() {
        return getActionBar() == null ? null : new a_2(getActionBar());
    }
}
