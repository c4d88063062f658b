package a4;

/** The secure-route feature: gives the server transport of a secure router. */
public interface f_2 extends transport.RouteAuthTokenProvider {
	s_2 e();
}
