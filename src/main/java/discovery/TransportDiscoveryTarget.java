/*
 * Discovery target that stores a fixed id and label and returns them as its service name and type,
 * keeping the listener and registrar API given to attach. When a status change reports it
 * unavailable, stop hands itself and those stored references to DiscoveryUtil.handleLostDevices.
 */
package discovery;

import java.util.HashMap;

import app.discovery.RegistrarApi;

/**
 * Discovery target holding its id and label.
 */
public final class TransportDiscoveryTarget extends BaseDiscoveryTarget {
	/**
	 * Filled once when the class loads, with entries for the "inet" and "cloud" keys.
	 */
	public final static HashMap<String, String> TRANSPORT_CHANNELS = new HashMap<String, String>();
	public DiscoveryListener listener;
	public RegistrarApi service;
	public final String id;
    public final String label;

	static {
		TRANSPORT_CHANNELS.put("inet", "icinet");
		TRANSPORT_CHANNELS.put("cloud", "ictcomm");
	}

	public TransportDiscoveryTarget(String id, String label) {
		this.id = id;
		this.label = label;
	}
	/* (non-Javadoc)
	 * @see discovery.DiscoveryTarget#onStatusChanged(StateChange)
	 */
	@Override
	public final void onStatusChanged(StateChange state) {
		// Only unavailability is acted on; a status that is available does nothing here.
		if(!state.available) {
			stop();
		}
	}

	@Override
	public final void attach(DiscoveryListener listener, RegistrarApi service) {
		this.listener = listener;
		this.service = service;
	}
	/* (non-Javadoc)
	 * @see discovery.DiscoveryTarget#getServiceType()
	 */
	@Override
	public final String getServiceType() {
		return label;
	}
	/* (non-Javadoc)
	 * @see discovery.DiscoveryTarget#getServiceName()
	 */
	@Override
	public final String getServiceName() {
		return id;
	}
	/* (non-Javadoc)
	 * @see discovery.DiscoveryTarget#stop()
	 */
	@Override
	public final void stop() {
		// listener and service stay null until attach is called and are passed as they stand.
		DiscoveryUtil.handleLostDevices(this, listener, service);
	}
}
