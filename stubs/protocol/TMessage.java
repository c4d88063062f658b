package protocol;

/** Stands in for Apache Thrift's TMessage under this name (see na.MessageHeader). */
public class TMessage extends na.MessageHeader {

    public final int seqid;

    public TMessage(String name, byte type, int seqid) {
        super(name, type, seqid);
        this.seqid = seqid;
    }
}
