/*
 * The base for transports that can report the name of the app at the far end.
 */
package transport;

/** A transport that knows the name of the app at its other end. */
public abstract class Transport extends thrift.TTransport {
	public abstract String getName();
}
