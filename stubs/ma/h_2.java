package ma;

import thrift.TException;
import thrift.TBinaryProtocol;

/** Stands in for Apache Thrift's TProcessor under its obfuscated name: k processes one call from in to out. */
public interface h_2 {

    boolean k(TBinaryProtocol in, TBinaryProtocol out) throws TException;
}
