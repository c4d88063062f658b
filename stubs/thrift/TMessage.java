package thrift;

/**
 * Stands in for Apache Thrift's TMessage: type 1 call, 2 reply, 3 exception, 4 oneway. The model
 * also reads its fields by short names: a = name, b = type, c = seqid.
 */
public class TMessage {

    public final String name;
    public final byte type;
    public final int seqid;
    public final String a;
    public final byte b;
    public final int c;

    /**
     * Has no equals, unlike Apache Thrift's TMessage, whose equals compares name, type and seqid.
     */
    public TMessage(String name, byte type, int seqid) {
        this.name = name;
        this.type = type;
        this.seqid = seqid;
        this.a = name;
        this.b = type;
        this.c = seqid;
    }
}
