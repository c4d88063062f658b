package thrift;

/**
 * Stands in for Apache Thrift's TServiceClient, here a marker interface: the model's clients
 * implement it beside their service interface.
 */
public interface TServiceClient {
}
