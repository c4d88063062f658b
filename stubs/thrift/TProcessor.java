package thrift;

/**
 * Stands in for Apache Thrift's TProcessor: process serves one call from in to out and answers
 * whether it did.
 */
public interface TProcessor {

    /**
     * Apache Thrift's process takes any two TProtocol objects, not TBinaryProtocol.
     */
    boolean process(TBinaryProtocol in, TBinaryProtocol out) throws TException;
}
