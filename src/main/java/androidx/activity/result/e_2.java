package androidx.activity.result;

/** The player client's calls without arguments: b writes their empty args struct. */
public final class e_2 {

    public static void b(app.media.Protocol protocol) {
        protocol.writeStructBegin();
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
}
