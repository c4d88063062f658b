package thrift;

/** Stands in for Apache Thrift's TTransportException under this name (code in pa.e_2). */
public class TTransportException extends pa.e_2 {

    public TTransportException(String message) {
        super(message);
    }

    public TTransportException(String message, Throwable cause) {
        super(message, cause);
    }

    public TTransportException(int type, String message, Throwable cause) {
        super(type, message, cause);
    }
}
