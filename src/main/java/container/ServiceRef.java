package container;

/** A service the container hands out. */
public interface ServiceRef {
}
