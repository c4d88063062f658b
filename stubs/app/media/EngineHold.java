// Stands in for the ad SDK's hold on a shared JS engine: release() (or reference.release()) gives
// the hold back.
package app.media;

import java.util.concurrent.atomic.AtomicInteger;

public class EngineHold {
    public static final class Reference {
        public final AtomicInteger holds = new AtomicInteger(1);

        public void release() {
            holds.updateAndGet(n -> Math.max(0, n - 1));
        }
    }

    public final Reference reference;

    public EngineHold(Reference reference) {
        this.reference = reference;
    }

    public void release() {
        reference.release();
    }
}
