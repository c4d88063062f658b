package thrift;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Stands in for Apache Thrift's TMemoryBuffer: an in-memory transport. Writes append, reads consume
 * what was written (or the bytes it was created with); flush does nothing.
 */
public class TMemoryBuffer extends TTransport {

    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int readPos;

    public TMemoryBuffer() {
    }

    public TMemoryBuffer(byte[] data) {
        written.write(data, 0, data.length);
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    @Override
    public synchronized int read(byte[] buf, int off, int len) {
        byte[] all = written.toByteArray();
        int n = Math.min(len, all.length - readPos);
        System.arraycopy(all, readPos, buf, off, n);
        readPos += n;
        return n;
    }

    @Override
    public synchronized void write(byte[] buf, int off, int len) {
        written.write(buf, off, len);
    }

    @Override
    public void flush() {
    }

    /** The bytes not yet read. */
    public synchronized byte[] toByteArray() {
        byte[] all = written.toByteArray();
        return Arrays.copyOfRange(all, readPos, all.length);
    }
}
