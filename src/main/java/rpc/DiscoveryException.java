package rpc;

/** A registrar call's failure, with its reason (an unchecked ma.g_2, like the runtime's exceptions). */
public class DiscoveryException extends ma.g_2 {

    public DiscoveryException(String message) {
        super(message);
    }

    public DiscoveryException(String message, Throwable cause) {
        super(message, cause);
    }
}
