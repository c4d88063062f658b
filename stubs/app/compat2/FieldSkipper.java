package app.compat2;

/** Stands in for Apache Thrift's TProtocolUtil under this name (code in thrift.TProtocolUtil). */
public class FieldSkipper extends thrift.TProtocolUtil {
}
