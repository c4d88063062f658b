package channel;

/** Marks a transport that already carries the connection header. */
public interface WrappedTransport {
}
