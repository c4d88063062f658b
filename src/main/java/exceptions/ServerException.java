/*
 * Transport exception raised with a numeric code, which is passed to the superclass as its type
 * and also kept in the public code field.
 */
package exceptions;

import thrift.TTransportException;

/**
 * The router's failure to set up a connection: a transport exception (TTransportException) whose type p is the
 * given code, also readable as code.
 */
public class ServerException extends TTransportException {

    public final int code;

    public ServerException(int code) {
        super(code, "Server error " + code);
        this.code = code;
    }
}
