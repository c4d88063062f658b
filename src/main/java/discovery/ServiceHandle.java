package discovery;

/**
 * Minimal handle with a name, an address and launch.
 */
public interface ServiceHandle {
	String getName();

	void launch();

	String getAddress();
}
