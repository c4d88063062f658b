package rpc;

/** Stands in for Apache Thrift's TException under this name (see ma.g_2). */
public class ProtocolException extends ma.g_2 {

    public ProtocolException(String message) {
        super(message);
    }
}
