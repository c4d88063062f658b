package ma;

/** Stands in for Apache Thrift's TProtocolException (see ma.g_2): data the protocol cannot read. */
public class TProtocolException extends g_2 {

    public TProtocolException(String message) {
        super(message);
    }
}
