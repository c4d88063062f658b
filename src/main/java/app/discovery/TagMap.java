package app.discovery;

import java.io.Serializable;
import java.util.HashMap;

import app.media.ea0;
import thrift.TException;
import app.compat2.k0_2;
import na.c_2;
import na.f_2;

public final class TagMap implements Serializable {
    public HashMap entries;
    public DeviceCallback info;

    public void read(ea0 protocol) throws TException {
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
                    k0_2.f(protocol, type);
                } else if (type == 12) {
                    this.info = new DeviceCallback();
                    this.info.read(protocol);
                } else {
                    k0_2.f(protocol, type);
                }
            } else if (type == 13) {
                f_2 map = protocol.m();
                this.entries = new HashMap(map.c * 2);
                for (int i = 0; i < map.c; i++) {
                    this.entries.put(protocol.s(), protocol.s());
                }
                protocol.n();
            } else {
                k0_2.f(protocol, type);
            }
            protocol.g();
        }
    }
}
