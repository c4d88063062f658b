// Stands in for the ad SDK's owner of a delayed task.
package app.media;

public interface TaskOwner {
}
