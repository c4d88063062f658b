/*
 * Looks a service up by binder type and hands back a supplier for it.
 */
package container;

import java.util.function.Supplier;

/** Finds the service bound by a feature type. */
public interface ServiceContainer {
	Supplier<ServiceRef> find(Class<? extends service.ServiceBinder> binderType);
}
