package rpc;

/** Stands in for Apache Thrift's TEnum under this name (see rpc.TEnum). */
public interface ValueEnum extends TEnum {
}
