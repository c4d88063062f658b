package thrift;

/**
 * Stands in for Apache Thrift's TServerTransport. Concrete server transports implement the
 * readable three; the platform also calls them by short names: f = listen, a = accept, e = close.
 */
public abstract class TServerTransport {

    public abstract void listen();

    public abstract TTransport accept();

    public abstract void close();

    public final void f() {
        listen();
    }

    public final TTransport a() {
        return accept();
    }

    public final void e() {
        close();
    }
}
