package thrift;

/**
 * Stands in for Apache Thrift's TProtocolUtil: skip(protocol, type) reads past one value of the
 * given wire type. app.compat2.ProtocolUtil and app.compat2.FieldSkipper are its other names.
 */
public class TProtocolUtil {

    public static void skip(TProtocol protocol, byte type) {
        switch (type) {
            case 2: protocol.readBool(); break;
            case 3: protocol.readByte(); break;
            case 4: protocol.readDouble(); break;
            case 6: protocol.readI16(); break;
            case 8: protocol.readI32(); break;
            case 10: protocol.readI64(); break;
            case 11: protocol.readBinary(); break;
            case 12:
                protocol.readStructBegin();
                while (true) {
                    TField field = protocol.readFieldBegin();
                    if (field.type == 0) {
                        break;
                    }
                    skip(protocol, field.type);
                    protocol.readFieldEnd();
                }
                protocol.readStructEnd();
                break;
            case 13: {
                TMap map = protocol.readMapBegin();
                for (int i = 0; i < map.size; i++) {
                    skip(protocol, map.keyType);
                    skip(protocol, map.valueType);
                }
                protocol.readMapEnd();
                break;
            }
            // Sets (14) are read through readListBegin, where Apache Thrift calls readSetBegin;
            // this stub has no set methods.
            case 14:
            case 15: {
                TList list = protocol.readListBegin();
                for (int i = 0; i < list.size; i++) {
                    skip(protocol, list.elemType);
                }
                protocol.readListEnd();
                break;
            }
            default:
                throw new TProtocolException("Unrecognized type " + type);
        }
    }
}
