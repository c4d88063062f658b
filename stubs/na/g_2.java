package na;

/** Stands in for Apache Thrift's TMessage under its obfuscated name: a = name, b = type, c = seqid. */
public class g_2 extends protocol.TMessage {

    public final String a;
    public final byte b;
    public final int c;

    public g_2(String name, byte type, int seqid) {
        super(name, type, seqid);
        this.a = name;
        this.b = type;
        this.c = seqid;
    }
}
