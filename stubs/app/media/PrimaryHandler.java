// Stands in for the ad SDK's default handler type that ConditionalProvider can bind.
package app.media;

public interface PrimaryHandler {
}
