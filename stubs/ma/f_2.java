package ma;

/** Stands in for Apache Thrift's TEnum under its obfuscated name (see rpc.TEnum). */
public interface f_2 extends rpc.ValueEnum {
}
