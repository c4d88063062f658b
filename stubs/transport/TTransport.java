package transport;

import thrift.TTransportException;
import thrift.TException;

/**
 * Stands in for Apache Thrift's TTransport; root of the transport chain (see TException):
 * transport.TTransport <- pa.Transport <- pa.d_2 (short aliases) <- thrift.TTransport <- each concrete
 * transport. The six abstract members are the only ones a transport implements.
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
}
