package pa;

/**
 * Stands in for Apache Thrift's TTransport under its obfuscated name (code in transport.TTransport):
 * a = close, c = flush, i = isOpen, j = open, k = read, n = write.
 */
public abstract class d_2 extends Transport {

    public final void a() {
        close();
    }

    public final void c() {
        flush();
    }

    public final boolean i() {
        return isOpen();
    }

    public final void j() {
        open();
    }

    public final int k(byte[] buf, int off, int len) {
        return read(buf, off, len);
    }

    public final void n(byte[] buf, int off, int len) {
        write(buf, off, len);
    }
}
