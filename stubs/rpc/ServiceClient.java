package rpc;

/** Stands in for Apache Thrift's TServiceClient under this name (see ma.j_2). */
public interface ServiceClient extends ma.j_2 {
}
