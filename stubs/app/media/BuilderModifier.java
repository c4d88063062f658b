// Stands in for the ad SDK's proto builder modifier.
package app.media;

public interface BuilderModifier {
    void apply(OuterBuilder builder);
}
