/*
 * Wraps, with a message, the cause that kept stored data from being read back.
 */
package serialization;

import thrift.TException;

/** Stored data could not be read back. */
public class DeserializationException extends TException {
	public DeserializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
