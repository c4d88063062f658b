package androidx.activity.result;

import thrift.TProtocol;

/** The player client's calls without arguments: b writes their empty args struct. */
public final class e_2 {

    public static void b(TProtocol protocol) {
        protocol.writeStructBegin();
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
}
