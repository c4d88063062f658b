// Stands in for the ad SDK's result state: 0 pending, 1 done, -1 failed.
package app.media;

import java.util.concurrent.atomic.AtomicInteger;

public final class ResultState {
    public final AtomicInteger status = new AtomicInteger();
}
