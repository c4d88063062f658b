package thrift;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Stands in for Apache Thrift's TSocket: a TCP client transport, either connected by open() to a
 * host and port or wrapping a socket a server transport accepted. Writes are buffered until flush.
 */
public class TSocket extends TTransport {

    private final String host;
    private final int port;
    private final int timeout;
    public Socket socket;
    private InputStream in;
    private OutputStream out;

    /** A transport to host:port; timeout (ms) bounds connecting and each read, 0 = none. */
    public TSocket(String host, int port, int timeout) {
        this.host = host;
        this.port = port;
        this.timeout = timeout;
    }

    public TSocket(Socket socket) {
        this(null, 0, 0);
        this.socket = socket;
        try {
            streams();
        } catch (IOException e) {
            close();
            throw new TTransportException(1, "Could not use the socket", e);
        }
    }

    private void streams() throws IOException {
        // Only TCP_NODELAY is set; Apache Thrift's TSocket also turns SO_LINGER off and
        // SO_KEEPALIVE on.
        socket.setTcpNoDelay(true);
        in = new BufferedInputStream(socket.getInputStream(), 1024);
        out = new BufferedOutputStream(socket.getOutputStream(), 1024);
    }

    @Override
    public synchronized boolean isOpen() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public synchronized void open() {
        if (isOpen()) {
            throw new TTransportException(2, "Socket already connected.", null);
        }
        if (host == null || host.isEmpty()) {
            throw new TTransportException(1, "Cannot open null host.", null);
        }
        try {
            socket = new Socket();
            socket.setSoTimeout(timeout);
            socket.connect(new InetSocketAddress(host, port), timeout);
            streams();
        } catch (IOException e) {
            close();
            throw new TTransportException(1, "Could not connect to " + host + ":" + port, e);
        }
    }

    @Override
    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
            socket = null;
        }
        in = null;
        out = null;
    }

    @Override
    public int read(byte[] buf, int off, int len) {
        InputStream stream = in;
        if (stream == null) {
            throw new TTransportException(1, "Cannot read from null inputStream", null);
        }
        int n;
        try {
            n = stream.read(buf, off, len);
        } catch (SocketTimeoutException e) {
            throw new TTransportException(3, "Read timed out", e);
        } catch (IOException e) {
            // Apache Thrift reports read, write and flush failures as type 0 whatever the socket's
            // state; this stub gives type 1 once the socket is no longer open.
            throw new TTransportException(isOpen() ? 0 : 1, "Read failed", e);
        }
        if (n < 0) {
            throw new TTransportException(4, "Socket is closed by peer.", null);
        }
        return n;
    }

    @Override
    public void write(byte[] buf, int off, int len) {
        OutputStream stream = out;
        if (stream == null) {
            throw new TTransportException(1, "Cannot write to null outputStream", null);
        }
        try {
            stream.write(buf, off, len);
        } catch (IOException e) {
            throw new TTransportException(isOpen() ? 0 : 1, "Write failed", e);
        }
    }

    @Override
    public void flush() {
        OutputStream stream = out;
        if (stream == null) {
            throw new TTransportException(1, "Cannot flush null outputStream", null);
        }
        try {
            stream.flush();
        } catch (IOException e) {
            throw new TTransportException(isOpen() ? 0 : 1, "Flush failed", e);
        }
    }
}
