/*
 * Decodes a message holding a callback service description and a list of strings from a TProtocol
 * stream, reading fields until the stop marker and keeping only the two it recognises with the
 * expected type codes.
 */
package app.discovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import thrift.TProtocol;
import thrift.TProtocolException;
import thrift.TField;
import thrift.TList;

public final class CallbackMessage implements Serializable {
    public static final TField CALLBACK_SERVICE_FIELD_DESC = new TField((byte) 12, (short) 1);
    public static final TField VALUES_DESC = new TField((byte) 15, (short) 2);
    public Description callbackService;
    public List<String> values;

    /**
     * Fields may come in any order. An unknown id, or a known id with a different type code, goes
     * to FieldSkipper.skip so reading can move on to the next field.
     */
    public final void read(TProtocol protocol) throws TProtocolException {
        protocol.readStructBegin();
        while (true) {
            TField readFieldBegin = protocol.readFieldBegin();
            byte b = readFieldBegin.type;
            if (b == 0) {
                protocol.readStructEnd();
                return;
            }
            short s = readFieldBegin.id;
            if (s != 1) {
                if (s != 2) {
                    app.compat2.FieldSkipper.skip(protocol, b);
                } else if (b == 15) {
                    TList readListBegin = protocol.readListBegin();
                    // A new list is made for each list field, so a repeated field 2 replaces the
                    // earlier values instead of adding to them.
                    this.values = new ArrayList<>();
                    for (int i = 0; i < readListBegin.size; i++) {
                        this.values.add(protocol.readString());
                    }
                    protocol.readListEnd();
                } else {
                    app.compat2.FieldSkipper.skip(protocol, b);
                }
            } else if (b == 12) {
                Description description = new Description();
                this.callbackService = description;
                description.read(protocol);
            } else {
                app.compat2.FieldSkipper.skip(protocol, b);
            }
            protocol.readFieldEnd();
        }
    }
}
