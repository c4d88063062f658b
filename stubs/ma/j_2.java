package ma;

/** Stands in for Apache Thrift's TServiceClient (a marker); ma.ServiceClient and rpc.ServiceClient extend it. */
public interface j_2 {
}
