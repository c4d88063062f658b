/*
 * Starts its own thread from the constructor after the fields are set, waiting on a one-count
 * latch; counting latch down before timeoutMillis passes prevents any callback.
 */
package app.timeout;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Notifies the callback if the latch is not released within the timeout
 * or the wait is interrupted.
 */
public final class TimeoutThread extends Thread {

    /**
     * Held weakly so this thread does not keep the callback alive; if it has been collected, no
     * call happens and timedOut stays false.
     */
    public final WeakReference<TimeoutCallback> listener;
    public final long timeoutMillis;
    public final CountDownLatch latch;
    /**
     * Written by the waiting thread without volatile, so other threads may read a stale value.
     */
    public boolean timedOut;

    public TimeoutThread(TimeoutCallback listener, long timeoutMillis) {
        this.listener = new WeakReference<>(listener);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        start();
    }

    @Override
    public final void run() {
        try {
            boolean done = this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS);
            if (!done) {
                TimeoutCallback callback = this.listener.get();
                if (callback != null) {
                    callback.onTimeout();
                    this.timedOut = true;
                }
            }
        } catch (InterruptedException e) {
            TimeoutCallback callback = this.listener.get();
            if (callback != null) {
                callback.onTimeout();
                this.timedOut = true;
            }
        }
    }
}
