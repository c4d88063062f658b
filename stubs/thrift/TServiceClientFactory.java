package thrift;

/** Stands in for Apache Thrift's TServiceClientFactory: create makes a client on one protocol. */
public interface TServiceClientFactory<T extends TServiceClient> {

    /**
     * Apache Thrift's factory has getClient(protocol) and getClient(in, out) instead.
     */
    T create(TProtocol protocol);
}
