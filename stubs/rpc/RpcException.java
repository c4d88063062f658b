package rpc;

/** Stands in for Apache Thrift's TException under this name (see ma.g_2). */
public class RpcException extends ma.g_2 {

    public RpcException(String message) {
        super(message);
    }
}
