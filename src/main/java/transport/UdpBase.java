/*
 * Shared base for the UDP client and server transports, owning the DatagramSocket. open creates a
 * socket on an ephemeral port only when none exists. close releases and clears the socket so that
 * a later open creates a new one.
 */
package transport;

import util.Log2;

import thrift.TTransport;
import thrift.TTransportException;

import java.net.DatagramSocket;
import java.net.SocketException;

public abstract class UdpBase extends TTransport {

	/**
	 * Capacity of the byte buffer in each subclass, limiting the data held between sends or reads
	 * to 65536 bytes.
	 */
	static final int MAX_BUFFER_SIZE = 65536;

	public volatile DatagramSocket socket = null;

	@Override
	public void close() {
		if (socket != null) {
			socket.close();
			socket = null;
			Log2.debug("TUdpBase", "Closing the Datagram socket", null);
		}
	}

	@Override
	public void open() throws TTransportException {
		// no new socket is created when the socket is already open.
		if (null != socket) {
			return;
		}
		try {
			socket = new DatagramSocket();
			// low-delay type of service
			socket.setTrafficClass(0x10);
		} catch (SocketException exception) {
			throw new TTransportException("Could not open a datagram socket");
		}
	}

    @Override
    public final boolean isOpen() {
        return (socket != null && !socket.isClosed());
    }

}
