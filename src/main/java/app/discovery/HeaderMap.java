/*
 * Reads a struct made of a string-to-string map in field 1 and a nested DeviceCallback in field 2.
 * Any field with another number or an unexpected type code is skipped, and fields absent from the
 * stream stay null.
 */
package app.discovery;

import java.io.Serializable;
import java.util.HashMap;

import thrift.TBinaryProtocol;
import thrift.TException;
import na.c_2;
import thrift.TMap;
import thrift.TProtocolUtil;

public final class HeaderMap implements Serializable {
    public HashMap entries;
    public DeviceCallback info;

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
                } else if (type == 12) {
                    // A second occurrence of field 2 replaces the earlier DeviceCallback.
                    this.info = new DeviceCallback();
                    this.info.read(protocol);
                } else {
                    TProtocolUtil.skip(protocol, type);
                }
            } else if (type == 13) {
                // Each entry is read as two strings in turn, key then value; a map of 4 entries
                // starts with capacity 8, and a duplicate key overwrites the earlier value.
                TMap map = protocol.m();
                this.entries = new HashMap(map.c * 2);
                for (int i = 0; i < map.c; i++) {
                    this.entries.put(protocol.s(), protocol.s());
                }
                protocol.n();
            } else {
                TProtocolUtil.skip(protocol, type);
            }
            protocol.g();
        }
    }
}
