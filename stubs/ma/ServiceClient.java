package ma;

/** Stands in for Apache Thrift's TServiceClient under this name (see ma.j_2). */
public interface ServiceClient extends j_2 {
}
