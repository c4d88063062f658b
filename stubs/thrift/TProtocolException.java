package thrift;

/** Stands in for Apache Thrift's TProtocolException: data the protocol cannot read. */
public class TProtocolException extends TException {

    /**
     * Has no type code, unlike Apache Thrift's TProtocolException, whose getType() tells the kind
     * of error.
     */
    public TProtocolException(String message) {
        super(message);
    }
}
