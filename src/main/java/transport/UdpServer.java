/*
 * Receive-only UDP transport. open starts one background ReceiveLoop that appends each incoming
 * datagram to a shared buffer, and read hands those bytes out as a stream; all buffer access is
 * guarded by lock. The buffer's position marks the end of received data and readPosition marks the
 * start of unread data, so available is their difference. Readers wait on lock until the loop
 * notifies them of new bytes or ends. close shuts the socket and then the worker.
 */
package transport;

import util.Log2;
import util.ServiceExecutor;

import thrift.TTransportException;

import java.net.DatagramPacket;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

public final class UdpServer extends UdpBase {

	public final Object lock = new Object();

	public ByteBuffer buffer;

	public int readPosition;

	public ServiceExecutor worker = null;

	public UdpServer() {
		super();

		worker = new ServiceExecutor("TUdpReader");
		synchronized (lock) {
			buffer = ByteBuffer.wrap(new byte[MAX_BUFFER_SIZE]);
			readPosition = buffer.position();
		}
	}

	@Override
	public void close() {
		super.close();
		// Closing the socket first makes a blocked receive fail, so the loop can exit before the
		// worker shutdown waits.
		worker.shutdown(2000, 5000);
	}

	@Override
	public void open() throws TTransportException {
		super.open();
		worker.setPoolSize(1);
		worker.execute(new ReceiveLoop());
	}

	@Override
	public void flush() {
		// Nothing to do
	}

	@Override
	public void write(final byte[] buf, final int off, final int len) {
		throw new UnsupportedOperationException("Write operation is not supported on an UDP Server Socket");
	}

	@Override
	public int read(final byte[] buf, final int off, final int len) {

		int noOfBytes = 0;

		synchronized (lock) {
			final int totalDataAvailable = available();
			// There is only one wait. After any wakeup, including an interruption or the end of
			// the loop, the method returns 0 if nothing is available.
			if (totalDataAvailable <= 0) {
				try {
					// Set the thread in wait state.
					lock.wait();
				} catch (InterruptedException e) {
					Log2.debug("TUdpReader", "Exception when waiting for the data to become available", null);
				}

				if (available() <= 0) {
					return noOfBytes;
				}

			}

			final int currentNumofBytesAvailable = available();
			final int readerIndex = buffer.position();
			((Buffer) buffer).position(readPosition);
			//Noof bytes that will be read
			noOfBytes = len <= currentNumofBytesAvailable ? len : currentNumofBytesAvailable;
			buffer.get(buf, off, noOfBytes);
			// remember where reading stopped and restore the writer's position
			readPosition = buffer.position();
			((Buffer) buffer).position(readerIndex);
		}

		return noOfBytes;

	}

	/**
	 * API to check how many bytes are available to read.
	 *
	 * @return number of bytes available to be read
	 */
	public final int available() {
		synchronized (lock) {
			return buffer.position() - readPosition;
		}
	}

	public final class ReceiveLoop extends ServiceExecutor.Task {

		public volatile boolean stopped = false;

		public ReceiveLoop() {
			super("TUdpReader-Receive");
		}

		@Override
		public void cancel() {
			// Closing the socket unblocks a receive in progress, which then fails and is seen as
			// closed.
			stopped = true;
			socket.close();
		}

		@Override
		public void run() {
			byte[] receiveBuffer = new byte[MAX_BUFFER_SIZE];
			while (!stopped) {
				final DatagramPacket datagram = new DatagramPacket(receiveBuffer, MAX_BUFFER_SIZE);
				try {
					socket.receive(datagram);
					if (datagram.getLength() <= 0) {
						continue;
					}

					synchronized (lock) {
						int startIndex = buffer.position();
						// Reset the buffer positions if the packet size is
						// greater
						// than available capacity
						if (datagram.getLength() > buffer.remaining()) {
							((Buffer) buffer).limit(buffer.position());
							((Buffer) buffer).position(readPosition);
							buffer.compact();
							readPosition = 0;
						}

						// Even after compacting, unread data can leave too little room; the put
						// below then overflows and the datagram is dropped.
						if (datagram.getLength() > buffer.remaining()) {
							Log2.error("TUdpReader",
									"Discarding UDP packet as the size is larger than buffer. Buffer Size :"
											+ MAX_BUFFER_SIZE + ". Received Packet Size :" + datagram.getLength(),
									null);
						}

						try {
							buffer.put(datagram.getData(), 0, datagram.getLength());
						} catch (BufferOverflowException boe) {
							// skip the packet
							Log2.error("TUdpReader",
									"BufferOverflow: Discarding UDP packet "
											+ "as the size is larger than buffer. Buffer Size :" + MAX_BUFFER_SIZE
											+ ". Received Packet Size :" + datagram.getLength(),
									null);
						}

						// bytes added
						if (startIndex != buffer.position()) {
							// notify the readers blocked waiting.
							lock.notifyAll();

						}
					}
				} catch (Exception exception) {

					// Once the socket is closed, an exception ends the loop. Otherwise the
					// exception is logged and receiving continues.
					if (!isOpen()) {

						stopped = true;
						Log2.debug("TUdpReader", "Socket closed already. Stopping continuous receive thread", null);
					} else {

						Log2.error("TUdpReader", "Exception when reading data from UDP Socket", exception);
					}
				}
			}

			// Wakes any reader still waiting, so it returns 0 instead of blocking after the loop
			// ends.
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

}
