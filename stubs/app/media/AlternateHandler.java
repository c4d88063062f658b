// Stands in for the ad SDK's flag-chosen alternate handler type that ConditionalProvider can bind.
package app.media;

public interface AlternateHandler {
}
