package service;

import container.ServiceRef;
import platform.Feature;

/**
 * A feature that binds a service.
 */
public interface ServiceBinder extends Feature
{
	ServiceRef getBinder();
}
