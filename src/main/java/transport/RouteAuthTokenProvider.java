package transport;

/** The optional feature that secures routes: tokens and secure transports. */
public interface RouteAuthTokenProvider {
	String getToken() throws pa.e_2;

	Transport createTransport();

	/** The server transport a secure router accepts on. */
	TWhisperLinkServerTransport getServerTransport();
}
