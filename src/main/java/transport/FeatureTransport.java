/*
 * Lets callers ask whether the carried feature is the authentication one.
 */
package transport;

/** A transport that carries a platform feature. */
public interface FeatureTransport {
	boolean isAuthenticationFeature();
}
