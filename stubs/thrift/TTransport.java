package thrift;

/** Stands in for Apache Thrift's TTransport under this name (code in transport.TTransport); concrete transports extend it. */
public abstract class TTransport extends pa.d_2 {
}
