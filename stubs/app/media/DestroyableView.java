// Stands in for the ad SDK's destroyable view (an ad view that frees its web view).
package app.media;

public interface DestroyableView extends Destroyable {
}
