package thrift;

/**
 * Stands in for Apache Thrift's TTransportException. Field p is the type:
 * 0 unknown, 1 not open, 2 already open, 3 timed out, 4 end of file, 6 server socket failed.
 */
public class TTransportException extends TException {

    /**
     * Apache Thrift reads the type through getType(), which this stub lacks.
     */
    public final int p;

    public TTransportException(String message) {
        this(0, message, null);
    }

    public TTransportException(String message, Throwable cause) {
        this(0, message, cause);
    }

    public TTransportException(int type, String message) {
        this(type, message, null);
    }

    public TTransportException(int type, String message, Throwable cause) {
        super(message, cause);
        this.p = type;
    }
}
