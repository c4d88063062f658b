package transport;

/**
 * The server transport a router accepts on: accepts on the inner server transport and reads each
 * connection's header. A failure of the inner server transport ends accepting with type 6.
 */
public final class TWhisperLinkServerTransport extends androidx.activity.result.d_2 {
	public final androidx.activity.result.d_2 inner;
	public final String channel;

	public TWhisperLinkServerTransport(androidx.activity.result.d_2 inner, String channel) {
		this.inner = inner;
		this.channel = channel;
	}

	@Override
	public void listen() {
		inner.listen();
	}

	@Override
	public pa.d_2 accept() {
		pa.d_2 accepted;
		try {
			accepted = inner.accept();
		} catch (pa.e_2 e) {
			throw new pa.e_2(6, "Server transport failed on " + channel, e);
		}
		return TWhisperLinkTransport.accept(accepted, channel);
	}

	@Override
	public void close() {
		inner.close();
	}
}
