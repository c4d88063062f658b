package androidx.activity.result;

/** Stands in for the generated empty-args writer of Apache Thrift clients: b writes a struct with no fields. */
public final class e_2 {

    public static void b(app.media.Protocol protocol) {
        protocol.writeStructBegin();
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
}
