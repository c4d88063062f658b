package thrift;

/**
 * Stands in for Apache Thrift's TTransport; every transport extends it. The six abstract members
 * are the only ones a transport implements. The model and the platform also call them by short
 * names: a = close, c = flush, i = isOpen, j = open, k = read, n = write.
 */
public abstract class TTransport {

    public abstract boolean isOpen();

    public abstract void open();

    public abstract void close();

    /** Reads up to len bytes; returns the count read. */
    public abstract int read(byte[] buf, int off, int len);

    public abstract void write(byte[] buf, int off, int len);

    public abstract void flush();

    /** Reads exactly len bytes or throws (type 4, end of file). */
    public int readAll(byte[] buf, int off, int len) {
        int got = 0;
        while (got < len) {
            int ret = read(buf, off + got, len - got);
            if (ret <= 0) {
                throw new TTransportException(4, "Cannot read. Remote side has closed. Tried to read "
                        + len + " bytes, but only got " + got + " bytes.", null);
            }
            got += ret;
        }
        return got;
    }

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
