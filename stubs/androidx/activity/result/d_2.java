package androidx.activity.result;

/**
 * Stands in for Apache Thrift's TServerTransport under its obfuscated name: f = listen,
 * a = accept, e = close. Concrete server transports implement the readable three.
 */
public abstract class d_2 {

    public abstract void listen();

    public abstract pa.d_2 accept();

    public abstract void close();

    public final void f() {
        listen();
    }

    public final pa.d_2 a() {
        return accept();
    }

    public final void e() {
        close();
    }
}
