package app.discovery;

/** The role EndpointDiscoveryService implements; the same as FilterService. */
public interface ServiceProvider extends FilterService {
}
