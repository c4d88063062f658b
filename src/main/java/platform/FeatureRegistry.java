/*
 * Both methods synchronize on the registry, so adds and lookups from different threads do not
 * interleave.
 */
package platform;

import java.util.ArrayList;
import java.util.List;

/** The implementations an environment registers, looked up by the type they implement. */
public final class FeatureRegistry {
	private final List<Object> items = new ArrayList<Object>();

	public synchronized void add(Object item) {
		items.add(item);
	}

	/** Every registered implementation of the type, in registration order. */
	public synchronized List findAll(Class type) {
		List found = new ArrayList();
		for (Object item : items) {
			// isInstance matches subclasses and implemented interfaces, and duplicates are kept,
			// so one object can be found under several types.
			if (type.isInstance(item)) {
				found.add(item);
			}
		}
		return found;
	}
}
