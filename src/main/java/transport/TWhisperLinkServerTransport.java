/*
 * Wraps a server transport so that each accepted connection is returned as a TWhisperLinkTransport
 * for the given channel, with its header already read.
 */
package transport;

import thrift.TTransportException;
import thrift.TTransport;
import thrift.TServerTransport;

/**
 * The server transport a router accepts on: accepts on the inner server transport and reads each
 * connection's header. A failure of the inner server transport ends accepting with type 6.
 */
public final class TWhisperLinkServerTransport extends TServerTransport {
	public final TServerTransport inner;
	public final String channel;

	public TWhisperLinkServerTransport(TServerTransport inner, String channel) {
		this.inner = inner;
		this.channel = channel;
	}

	@Override
	public void listen() {
		inner.listen();
	}

	@Override
	public TTransport accept() {
		TTransport accepted;
		try {
			accepted = inner.accept();
		} catch (TTransportException e) {
			// Failures of the inner accept become type 6 and name the channel; header errors from
			// TWhisperLinkTransport.accept below pass through unchanged.
			throw new TTransportException(6, "Server transport failed on " + channel, e);
		}
		return TWhisperLinkTransport.accept(accepted, channel);
	}

	@Override
	public void close() {
		inner.close();
	}
}
