/*
 * Has a single abstract method, so a lambda can stand in for it.
 */
package app.timeout;

/**
 * Told by TimeoutThread when its latch was not released in time.
 */
public interface TimeoutCallback {
    void onTimeout();
}
