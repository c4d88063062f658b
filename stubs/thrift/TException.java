package thrift;

/**
 * Stands in for Apache Thrift's TException (the runtime library the discovery model and its RPC
 * clients were generated against); root of the runtime's exceptions. The whole family is
 * unchecked (the model's throws clauses form a cycle that checked exceptions could not satisfy).
 */
public class TException extends RuntimeException {

    public TException(String message) {
        super(message);
    }

    public TException(String message, Throwable cause) {
        super(message, cause);
    }
}
