package n5;

/** Stands in for Apache Thrift's TProtocolUtil.skip under its obfuscated name f (code in app.compat2.ProtocolUtil). */
public final class k0_2 {

    public static void f(app.media.ea0 protocol, byte type) {
        app.compat2.ProtocolUtil.skip(protocol, type);
    }
}
