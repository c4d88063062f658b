package serialization;

/** Stored data could not be read back. */
public class DeserializationException extends ma.g_2 {
	public DeserializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
