package thrift;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * Stands in for Apache Thrift's TServerSocket: a TCP server transport bound to the given address
 * (a setting; loopback in runs and tests). Field a is the ServerSocket, null once closed. accept()
 * answers a TSocket; on a closed or failed server socket it throws type 6.
 */
public class TServerSocket extends TServerTransport {

    public volatile ServerSocket a;

    public TServerSocket(InetSocketAddress bindAddress) {
        try {
            ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(bindAddress);
            this.a = socket;
        } catch (IOException e) {
            throw new TTransportException(6, "Could not bind to " + bindAddress, e);
        }
    }

    /** The bound port, e.g. after binding to port 0. */
    public int getPort() {
        ServerSocket socket = a;
        return socket == null ? -1 : socket.getLocalPort();
    }

    @Override
    public void listen() {
        // Bound in the constructor; accept() blocks until a client connects.
    }

    @Override
    public TTransport accept() {
        ServerSocket socket = a;
        if (socket == null || socket.isClosed()) {
            // Apache Thrift throws type 1 (not open) when there is no server socket; this stub
            // throws type 6.
            throw new TTransportException(6, "No underlying server socket.", null);
        }
        try {
            return new TSocket(socket.accept());
        } catch (IOException e) {
            throw new TTransportException(socket.isClosed() ? 6 : 0, "Accept failed", e);
        }
    }

    @Override
    public void close() {
        ServerSocket socket = a;
        a = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
