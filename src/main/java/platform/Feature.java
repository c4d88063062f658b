package platform;

/** A platform feature: an object the environment registers for the platform to look up by type. */
public interface Feature {
}
