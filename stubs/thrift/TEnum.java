package thrift;

/** Stands in for Apache Thrift's TEnum: an enum with its wire value. */
public interface TEnum {

    int getValue();
}
