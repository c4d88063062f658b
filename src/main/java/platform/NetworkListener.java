/*
 * The callback carries no event data, only the fact that something changed.
 */
package platform;

/** Listener of network changes. */
public interface NetworkListener {
	void onNetworkChanged();
}
