/*
 * Throttles callers by elapsed realtime: tryAcquire reads and updates the shared lastAcquireTime
 * under one lock, so concurrent callers see one consistent last grant.
 */
package app.compat;

import android.os.SystemClock;

import java.util.Objects;

import javax.annotation.concurrent.GuardedBy;

import app.services.ServiceRegistry;

public final class RateLimiter
{
    public final Object lock =new Object();
    /**
     * Starting at Long.MIN_VALUE makes the first tryAcquire pass, since adding a positive interval
     * stays far below any elapsed realtime.
     */
    @GuardedBy("lock")
    public long lastAcquireTime =Long.MIN_VALUE;
    public long intervalMs;

    public RateLimiter(long intervalMs)
    {
        this.intervalMs =intervalMs;
    }

    /**
     * Returns true at most once per intervalMs of elapsed realtime. Refused calls leave
     * lastAcquireTime unchanged.
     */
    public final boolean tryAcquire()
    {
        synchronized(lock)
        {
            Objects.requireNonNull(ServiceRegistry.instance.clock);
            long elapsedRealtime =SystemClock.elapsedRealtime();
            // With intervalMs 1000 and a grant at 5000, a call at 5999 is refused (6000 > 5999),
            // while one at 6000 passes.
            if(lastAcquireTime +intervalMs >elapsedRealtime)
            {
                return false;
            }
            lastAcquireTime =elapsedRealtime;
            return true;
        }
    }
}
