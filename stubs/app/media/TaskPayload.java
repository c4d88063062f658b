// Stands in for the ad SDK's payload of a delayed task.
package app.media;

public interface TaskPayload {
}
