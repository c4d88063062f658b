/*
 * Holds one process-wide pair of concurrent maps: each data exporter to the provider tags it
 * serves, and each tag back to its exporter. ConcurrentHashMap rejects null keys and values.
 */
package discovery;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.discovery.Description;

/** Data exporters and the data providers (tags) each serves. */
public final class RegistrarStore {
	private static final RegistrarStore INSTANCE = new RegistrarStore();

	public final Map<Description, List<String>> providersByExporter = new ConcurrentHashMap<Description, List<String>>();
	public final Map<String, Description> exporterByProvider = new ConcurrentHashMap<String, Description>();

	public static RegistrarStore getInstance() {
		return INSTANCE;
	}
}
