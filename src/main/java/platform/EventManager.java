/*
 * Holds one public, mutable list that is created with the manager and never replaced.
 */
package platform;

import java.util.ArrayList;

/** Listeners told of network changes; the list is also their lock. */
public final class EventManager {
	public final ArrayList<NetworkListener> listeners = new ArrayList<NetworkListener>();
}
