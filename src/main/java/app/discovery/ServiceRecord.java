/*
 * Reads a struct with a Description in field 1, a list of names in field 2 and a boolean active in
 * field 3. Because a boolean has no null state, presence records whether active was actually
 * supplied, and fields absent from the stream keep their current values.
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

public final class ServiceRecord implements Serializable {
    public static final c_2 ACTIVE_DESC = new c_2((byte) 2, (short) 3);
    public static final c_2 NAMES_DESC = new c_2((byte) 15, (short) 2);
    public static final c_2 SERVICE_DESC = new c_2((byte) 12, (short) 1);
    public boolean active;
    public List<String> names;
    // [0]: active set
    public boolean[] presence;
    public Description service;

    /**
     * Leaves active false and unmarked, so a reader can tell an absent value from an explicit
     * false.
     */
    public ServiceRecord() {
        this.presence = new boolean[1];
    }

    /**
     * Marks active present even when it is false, and stores the given Description and list by
     * reference rather than copying them.
     */
    public ServiceRecord(Description description, List<String> list, boolean active) {
        this.presence = new boolean[1];
        this.service = description;
        this.names = list;
        this.active = active;
        this.presence[0] = true;
    }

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
                    if (id != 3) {
                        TProtocolUtil.skip(protocol, type);
                    } else if (type == 2) {
                        // Only field 3 with type code 2 sets active and its presence flag; any
                        // other type leaves both untouched.
                        this.active = protocol.c();
                        this.presence[0] = true;
                    } else {
                        TProtocolUtil.skip(protocol, type);
                    }
                } else if (type == 15) {
                    TList list = protocol.k();
                    // The announced count sizes the ArrayList and bounds the loop, with each name
                    // read as a string.
                    this.names = new ArrayList(list.b);
                    for (int i = 0; i < list.b; i++) {
                        this.names.add(protocol.s());
                    }
                    protocol.l();
                } else {
                    TProtocolUtil.skip(protocol, type);
                }
            } else if (type == 12) {
                this.service = new Description();
                this.service.read(protocol);
            } else {
                TProtocolUtil.skip(protocol, type);
            }
            protocol.g();
        }
    }
}
