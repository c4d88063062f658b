package app.discovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.media.ea0;
import thrift.TException;
import app.compat2.k0_2;
import na.c_2;
import na.e_2;

public final class ServiceBundle implements Serializable {
    public static final c_2 NAMES_DESC = new c_2((byte) 15, (short) 2);
    public static final c_2 SERVICE_DESC = new c_2((byte) 12, (short) 1);
    public List<String> names;
    public Description service;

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
                } else if (type == 15) {
                    e_2 list = protocol.k();
                    this.names = new ArrayList(list.b);
                    for (int i = 0; i < list.b; i++) {
                        this.names.add(protocol.s());
                    }
                    protocol.l();
                } else {
                    k0_2.f(protocol, type);
                }
            } else if (type == 12) {
                this.service = new Description();
                this.service.read(protocol);
            } else {
                k0_2.f(protocol, type);
            }
            protocol.g();
        }
    }
}
