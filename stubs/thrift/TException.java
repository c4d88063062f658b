package thrift;

/**
 * Stands in for Apache Thrift's TException; root of the runtime's exceptions. The whole family is
 * unchecked: the model's throws clauses name narrower exceptions than the calls they make throw.
 */
public class TException extends RuntimeException {

    public TException(String message) {
        super(message);
    }

    public TException(String message, Throwable cause) {
        super(message, cause);
    }
}
