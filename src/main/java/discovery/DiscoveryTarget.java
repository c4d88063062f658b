package discovery;

import app.discovery.RegistrarApi;

/**
 * Lifecycle of one discovery target, identified by its explorer id (getServiceName) and
 * channel (getServiceType).
 */
public interface DiscoveryTarget {

	void begin();

	void refresh();

	void finish();

	void cancelSearch();

	String getServiceName();

	String getServiceType();

	void attach(DiscoveryListener listener, RegistrarApi discoveryService);

	void release();

	void onStatusChanged(StateChange state);

	void reset();

	void stop();

	void pause();
}
