package na;

/** Stands in for Apache Thrift's TProtocolException under its obfuscated name (see ma.g_2). */
public class h_2 extends ma.TProtocolException {

    public h_2(String message) {
        super(message);
    }
}
