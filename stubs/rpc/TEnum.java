package rpc;

/** Stands in for Apache Thrift's TEnum; rpc.ValueEnum and ma.f_2 extend it. */
public interface TEnum {

    int getValue();
}
