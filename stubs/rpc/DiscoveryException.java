package rpc;

/** Stands in for Apache Thrift's TException under this name (see ma.g_2). */
public class DiscoveryException extends ma.g_2 {

    public DiscoveryException(String message) {
        super(message);
    }

    public DiscoveryException(String message, Throwable cause) {
        super(message, cause);
    }
}
