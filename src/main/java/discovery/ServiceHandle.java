package discovery;

/**
 * Minimal handle with a name, an address and close.
 */
public interface ServiceHandle {
	String getName();

	void close();

	String getAddress();
}
