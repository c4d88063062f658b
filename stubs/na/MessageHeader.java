package na;

import thrift.TException;

/** Stands in for Apache Thrift's TMessage; root of the message-header chain (see TException). Type 1 call, 2 reply, 3 exception, 4 oneway. */
public class MessageHeader {

    public final String name;
    public final byte type;
    public final int seqId;

    public MessageHeader(String name, byte type, int seqId) {
        this.name = name;
        this.type = type;
        this.seqId = seqId;
    }
}
