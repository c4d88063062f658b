package pa;

/** Stands in for Apache Thrift's TTransport under this name (code in transport.TTransport). */
public abstract class Transport extends transport.TTransport {
}
