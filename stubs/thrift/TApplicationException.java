package thrift;

/**
 * Stands in for Apache Thrift's TApplicationException: the body of an EXCEPTION (type 3) reply,
 * {1: string message, 2: i32 type} on the wire. Codes: 1 unknown method, 4 bad sequence id,
 * 5 missing result, 7 protocol error. rpc.ApplicationException is its other name.
 */
public class TApplicationException extends TException {

    private static final TField MESSAGE_FIELD = new TField((byte) 11, (short) 1);
    private static final TField TYPE_FIELD = new TField((byte) 8, (short) 2);

    public final int type;

    public TApplicationException(int type, String message) {
        super(message);
        this.type = type;
    }

    public static TApplicationException read(TProtocol protocol) {
        return new TApplicationException(0, null).readInto(protocol);
    }

    /** Reads the struct and answers it under the receiver's own class. */
    protected final <X extends TApplicationException> X readInto(TProtocol protocol) {
        String message = null;
        int type = 0;
        protocol.readStructBegin();
        while (true) {
            TField field = protocol.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            if (field.id == 1 && field.type == 11) {
                message = protocol.readString();
            } else if (field.id == 2 && field.type == 8) {
                type = protocol.readI32();
            } else {
                TProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        return create(type, message);
    }

    @SuppressWarnings("unchecked")
    protected <X extends TApplicationException> X create(int type, String message) {
        return (X) new TApplicationException(type, message);
    }

    public void write(TProtocol protocol) {
        protocol.writeStructBegin();
        if (getMessage() != null) {
            protocol.writeFieldBegin(MESSAGE_FIELD);
            protocol.writeString(getMessage());
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(TYPE_FIELD);
        protocol.writeI32(type);
        protocol.writeFieldEnd();
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
}
