/*
 * Connects callers to processors in the same process through in-memory pipes. bind puts a
 * processor in a map shared by every InternalChannel, and openChannel makes a Connection. That
 * Connection's open() looks up the sid, builds a server End on the same two pipes swapped, and
 * serves it on a background thread. Each end closes both pipes, so when either side closes, a read
 * blocked on the other side wakes and fails with End of pipe.
 */
package channel;

import java.util.concurrent.ConcurrentHashMap;

import service.PlatformManager;
import transport.Transport;
import util.Log2;
import util.ThreadUtils;
import thrift.TTransportException;
import thrift.TBinaryProtocol;
import thrift.TProcessor;

/**
 * An in-process channel ("memory", "cache"): connects to the processors bound here by sid. Each
 * connection is a pair of pipes; opening it starts a thread that serves the calls written into it.
 */
public final class InternalChannel implements Channel {

	private static final ConcurrentHashMap<String, TProcessor> processors = new ConcurrentHashMap<String, TProcessor>();

	public final String name;

	public InternalChannel(String name) {
		this.name = name;
	}

	/** Makes the processor reachable by the sid on every internal channel. */
	public static void bind(String sid, TProcessor processor) {
		// Replaces any processor already bound to the sid; connections opened earlier keep the
		// processor they looked up.
		processors.put(sid, processor);
	}

	public static void unbind(String sid) {
		// Affects only later opens; threads that are already serving keep their processor.
		processors.remove(sid);
	}

	@Override
	public String getChannelName() {
		return name;
	}

	@Override
	public Transport openStream(String sid, int timeoutMillis) {
		return openChannel(sid, timeoutMillis);
	}

	@Override
	public Transport openChannel(String sid, int timeoutMillis) {
		// The timeout is not used and no lookup happens here, so an unknown sid fails only when
		// open() is called.
		return new Connection(sid);
	}

	/** Bytes flowing one way; read blocks until bytes arrive or the pipe is closed. */
	static final class Pipe {
		private byte[] data = new byte[4096];
		private int start;
		private int end;
		private boolean closed;

		synchronized void write(byte[] buf, int off, int len) {
			if (closed) {
				throw transportError(1, "Pipe is closed");
			}
			// Grows whenever the bytes would run past the array's end, even if the freed space at
			// the front would hold them. Example: with capacity 4096, start 4000 and end 4090,
			// writing 100 needs 4190, so a new array of max(8192, 190) = 8192 receives the 90
			// unread bytes at 0, and end becomes 190 after the copy.
			if (end + len > data.length) {
				byte[] bigger = new byte[Math.max(data.length * 2, end - start + len)];
				System.arraycopy(data, start, bigger, 0, end - start);
				end -= start;
				start = 0;
				data = bigger;
			}
			System.arraycopy(buf, off, data, end, len);
			end += len;
			notifyAll();
		}

		synchronized int read(byte[] buf, int off, int len) {
			while (start == end && !closed) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw transportError(1, "Interrupted");
				}
			}
			// Reached only after close with nothing left to read; bytes written before close are
			// still returned first.
			if (start == end) {
				throw transportError(4, "End of pipe");
			}
			int n = Math.min(len, end - start);
			System.arraycopy(data, start, buf, off, n);
			start += n;
			return n;
		}

		synchronized void close() {
			closed = true;
			notifyAll();
		}
	}

	static TTransportException transportError(int type, String message) {
		return new TTransportException(type, message);
	}

	/** One end of a connection: reads from one pipe and writes into the other. */
	static class End extends Transport {
		final Pipe in;
		final Pipe out;
		volatile boolean open;

		End(Pipe in, Pipe out) {
			this.in = in;
			this.out = out;
		}

		@Override
		public String getName() {
			PlatformManager platform = PlatformManager.getInstance();
			return platform == null ? null : platform.getPackageName();
		}

		@Override
		public boolean isOpen() {
			return open;
		}

		@Override
		public void open() {
			open = true;
		}

		@Override
		public void close() {
			open = false;
			// Closing both pipes ends the other end's blocked read and makes its later writes
			// throw.
			in.close();
			out.close();
		}

		@Override
		public int read(byte[] buf, int off, int len) {
			return in.read(buf, off, len);
		}

		@Override
		public void write(byte[] buf, int off, int len) {
			out.write(buf, off, len);
		}

		@Override
		public void flush() {
		}

		/** Serves the calls that arrive on this end until the other end closes. */
		void serve(TProcessor processor) {
			// Set for the whole serving loop and removed in finally, even when a call throws.
			server.TransportHolder.CURRENT.set(this);
			TBinaryProtocol protocol = new TBinaryProtocol(this);
			try {
				while (processor.process(protocol, protocol)) {
					// one call served
				}
			} catch (TTransportException e) {
				// read() raises End of pipe with 4, so the normal close of the caller's end is not
				// logged as a failure.
				if (e.p != 4) {
					Log2.warn("InternalChannel", "Connection failed", e);
				}
			} catch (RuntimeException e) {
				Log2.warn("InternalChannel", "Service call failed", e);
			} finally {
				server.TransportHolder.CURRENT.remove();
				// Closing here also closes the caller's pipes, so a caller waiting for a reply
				// gets End of pipe instead of blocking.
				close();
			}
		}
	}

	/** The caller's end; opening it starts serving the other end with the sid's processor. */
	final class Connection extends End {
		final String sid;

		Connection(String sid) {
			super(new Pipe(), new Pipe());
			this.sid = sid;
		}

		@Override
		public void open() {
			final TProcessor processor = processors.get(sid);
			// Checked before anything is marked open, so a failed open leaves this end closed and
			// starts no thread.
			if (processor == null) {
				throw transportError(1, "No service bound for " + sid + " on " + name);
			}
			// The pipes are swapped: what the caller writes to out is what the server end reads as
			// in.
			final End server = new End(out, in);
			server.open = true;
			super.open();
			ThreadUtils.runInBackground(name + ":" + sid, new Runnable() {
				@Override
				public void run() {
					server.serve(processor);
				}
			});
		}
	}
}
