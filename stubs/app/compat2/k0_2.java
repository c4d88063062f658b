package app.compat2;

/** Stands in for Apache Thrift's TProtocolUtil.skip under its obfuscated name f (code in ProtocolUtil). */
public final class k0_2 {

    public static void f(app.media.ea0 protocol, byte type) {
        ProtocolUtil.skip(protocol, type);
    }
}
