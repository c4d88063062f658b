package ma;

import thrift.TBinaryProtocol;

/** Stands in for Apache Thrift's TServiceClientFactory under its obfuscated name: a makes a client on one protocol. */
public interface k_2<T extends j_2> {

    T a(TBinaryProtocol protocol);
}
