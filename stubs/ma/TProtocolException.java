package ma;

/** Stands in for Apache Thrift's TProtocolException (see ma.g_2); type 1 invalid data, 2 negative size, 4 bad version. */
public class TProtocolException extends g_2 {

    public final int type;

    public TProtocolException(int type, String message) {
        super(message);
        this.type = type;
    }
}
