package k3;

/** A platform feature: an object the environment registers for the platform to look up by type. */
public interface k_2 {
}
