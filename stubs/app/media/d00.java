// Stands in for the ad SDK's loaded JS engine.
package app.media;

public interface d00 extends oz {
}
