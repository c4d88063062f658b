package app.ui.style;

/** Supplies descriptions to the service-config parser. */
public interface DescriptionProvider {
}
