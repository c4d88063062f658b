// Stands in for the ad SDK's hold on a shared engine: e() (or s.i()) gives the hold back.
package app.media;

import java.util.concurrent.atomic.AtomicInteger;

public class xz {
    public static final class Reference {
        public final AtomicInteger holds = new AtomicInteger(1);

        public void i() {
            holds.updateAndGet(n -> Math.max(0, n - 1));
        }
    }

    public final Reference s;

    public xz(Reference s) {
        this.s = s;
    }

    public void e() {
        s.i();
    }
}
