package rpc;

/** Stands in for Apache Thrift's TProcessor under this name (see ma.h_2). */
public interface Processor extends ma.h_2 {
}
