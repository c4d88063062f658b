// Stands in for the ad SDK's client holder: B.c is the JS engine settings.
package l5;

import app.compat.w1_2;

public final class r_2 {
    public static final r_2 B = new r_2();

    public final w1_2 c = new w1_2();
}
