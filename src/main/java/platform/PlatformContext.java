/*
 * C is the type of the host context that getContext returns.
 */
package platform;

/** The context the platform runs in, as its environment hands it over. */
public interface PlatformContext<C> {
	C getContext();

	String getPackageName();
}
