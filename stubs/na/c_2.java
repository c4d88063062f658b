package na;

/** Stands in for Apache Thrift's TField under its obfuscated name: a = type, b = id. */
public class c_2 extends protocol.TField {

    public final byte a;
    public final short b;

    public c_2(byte type, short id) {
        super(type, id);
        this.a = type;
        this.b = id;
    }
}
