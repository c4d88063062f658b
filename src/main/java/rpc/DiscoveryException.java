/*
 * An exception for failed registrar calls, built from a message alone or from a message with its
 * underlying cause.
 */
package rpc;

import thrift.TException;

/** A registrar call's failure, with its reason (an unchecked TException, like the runtime's exceptions). */
public class DiscoveryException extends TException {

    public DiscoveryException(String message) {
        super(message);
    }

    public DiscoveryException(String message, Throwable cause) {
        super(message, cause);
    }
}
