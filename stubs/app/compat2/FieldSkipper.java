package app.compat2;

/** Stands in for Apache Thrift's TProtocolUtil under this name (code in ProtocolUtil). */
public class FieldSkipper extends ProtocolUtil {
}
