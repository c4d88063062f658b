/*
 * Decodes a getStatus reply struct by hand. It keeps field 1 only when that field carries an i32,
 * and maps that number to a PlayerState through the STATES table.
 */
package player.simple;

import thrift.TProtocolUtil;
import thrift.TProtocol;
import thrift.TField;
import thrift.TException;

/**
 * The reply of getStatus: the player state as an i32 in field 1. Other fields are skipped.
 */
public final class PlayerStatus {

    /**
     * Descriptor for field 1 with type 8, the same id and type that read checks for.
     */
    public static final TField STATE_FIELD_DESC = new TField((byte) 8, (short) 1);

    public PlayerState state;

    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            if (field.id == 1 && field.type == 8) {
                int value = iprot.readI32();
                // A value outside 0..7 leaves state null instead of throwing. For example, 3 gives
                // STATES[3], and 9 gives null.
                state = value >= 0 && value <= 7 ? STATES[value] : null;
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    private static final PlayerState[] STATES = {PlayerState.VALUE_0, PlayerState.VALUE_1, PlayerState.VALUE_2,
            PlayerState.VALUE_3, PlayerState.VALUE_4, PlayerState.VALUE_5, PlayerState.VALUE_6, PlayerState.VALUE_7};
}
