/*
 * A feature hook through which extra system services are reached, by way of their own hub.
 */
package service;

/** A feature that hosts more system services, with their own dispatcher. */
public interface SystemServiceFactory {
	SystemServiceHub getServiceHub();
}
