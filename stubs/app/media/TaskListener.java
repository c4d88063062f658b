// Stands in for the ad SDK's listener of a delayed task.
package app.media;

public interface TaskListener {
    void onDelayed(TaskOwner owner, TaskPayload payload);
}
