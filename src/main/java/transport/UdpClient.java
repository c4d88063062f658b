/*
 * Send-only UDP transport. write appends bytes under lock to a 65536-byte buffer. flush sends
 * everything written since the last flush as one datagram to remoteAddress and then empties the
 * buffer. open must run before flush, because the constructor leaves the socket null.
 */
package transport;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import thrift.TTransportException;

import common.StringUtil;

public final class UdpClient extends UdpBase {

	public final Object lock = new Object();

	public ByteBuffer buffer;

	/**
	 * Address the datagrams are sent to.
	 */
	public InetSocketAddress remoteAddress;

	public UdpClient(final String host, final int port) {

		super();

		if (StringUtil.isEmpty(host)) {
			throw new IllegalArgumentException("Remote host cannot be null");
		}

		remoteAddress = new InetSocketAddress(host, port);

		socket = null;

		synchronized (lock) {
			buffer = ByteBuffer.wrap(new byte[MAX_BUFFER_SIZE]);
		}
	}

	@Override
	public void flush() throws TTransportException {

		synchronized (lock) {

			try {

				((Buffer) buffer).flip();
				int writeSize = buffer.limit();
				byte[] dataBuf = new byte[writeSize];
				buffer.get(dataBuf, 0, buffer.limit());

				DatagramPacket packet = new DatagramPacket(dataBuf, 0, writeSize, remoteAddress);
				socket.send(packet);
				((Buffer) buffer).clear();
			} catch (IOException e) {
				// The failed datagram is dropped, so the next write starts an empty buffer.
				((Buffer) buffer).clear();
				throw new TTransportException("Exception when writing data from UDP Socket", e);
			}

		}

	}

	@Override
	public void write(final byte[] buf, final int off, final int len) throws TTransportException {

		synchronized (lock) {

			try {

				// Writes accumulate until flush. A write that would take the total past 65536
				// bytes between flushes overflows and is rejected, and the earlier bytes stay in
				// the buffer.
				buffer.put(buf, off, len);

			} catch (BufferOverflowException boe) {
				// skip the packet
				throw new TTransportException("Messages more than " + MAX_BUFFER_SIZE
						+ " are not supported. Failed message size :" + len);

			}

		}

	}

	@Override
	public int read(final byte[] buf, final int off, final int len) {
		throw new UnsupportedOperationException("Read is not supported on an UDP Client");
	}

}
