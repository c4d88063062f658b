// Stands in for the ad SDK's delayed runnable: tells the listener about the owner's payload.
package app.media;

public final class DelayedTask implements Runnable {
    final TaskOwner owner;
    final TaskListener listener;
    final TaskPayload payload;

    public DelayedTask(TaskOwner owner, TaskListener listener, TaskPayload payload) {
        this.owner = owner;
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public void run() {
        listener.onDelayed(owner, payload);
    }
}
