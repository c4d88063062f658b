/*
 * Reads a struct carrying a Description in field 1 and a list of names in field 2. It only reads;
 * fields missing from the stream stay null, and a field with the wrong type code for its number is
 * skipped.
 */
package app.discovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import thrift.TBinaryProtocol;
import thrift.TException;
import na.c_2;
import thrift.TList;
import thrift.TProtocolUtil;

public final class ServiceBundle implements Serializable {
    /**
     * These constants carry the same type code and field number that read() checks, for example
     * NAMES_DESC is (15, 2) for the names list.
     */
    public static final c_2 NAMES_DESC = new c_2((byte) 15, (short) 2);
    public static final c_2 SERVICE_DESC = new c_2((byte) 12, (short) 1);
    public List<String> names;
    public Description service;

    public void read(TBinaryProtocol protocol) throws TException {
        protocol.t();
        // Reads fields until the stop marker (type 0); unknown fields are skipped.
        while (true) {
            c_2 field = protocol.f();
            byte type = field.a;
            if (type == 0) {
                protocol.u();
                return;
            }
            int id = field.b;
            if (id != 1) {
                if (id != 2) {
                    TProtocolUtil.skip(protocol, type);
                } else if (type == 15) {
                    // The announced count sizes the ArrayList and bounds the loop, each element
                    // being read as a string; a count of 0 leaves an empty list rather than null.
                    TList list = protocol.k();
                    this.names = new ArrayList(list.b);
                    for (int i = 0; i < list.b; i++) {
                        this.names.add(protocol.s());
                    }
                    protocol.l();
                } else {
                    TProtocolUtil.skip(protocol, type);
                }
            } else if (type == 12) {
                // A fresh Description is created and fills itself from the nested struct.
                this.service = new Description();
                this.service.read(protocol);
            } else {
                TProtocolUtil.skip(protocol, type);
            }
            protocol.g();
        }
    }
}
