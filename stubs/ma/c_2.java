package ma;

import app.media.ea0;

/** Stands in for Apache Thrift's TApplicationException under its obfuscated name: a = read, b = write. */
public class c_2 extends ApplicationException {

    public c_2(int type, String message) {
        super(type, message);
    }

    public static c_2 a(ea0 protocol) {
        return new c_2(0, null).readInto(protocol);
    }

    public void b(ea0 protocol) {
        write(protocol);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <X extends rpc.ApplicationException> X create(int type, String message) {
        return (X) new c_2(type, message);
    }
}
