package service;

import java.util.ArrayList;
import java.util.Map;

import app.discovery.RegistrarApi;

/**
 * Groups a set of system services with the task dispatcher that runs them.
 */
public final class SystemServiceHub
{
	/**
	 * The task dispatcher used to invoke the service methods.
	 */
	public RegistrarDispatcher dispatcher;

	/**
	 * Map of the system services managed by the platform.
	 */
	public Map<String, RegistrarService> services;

	/**
	 * Initializes a new instance of the {@link SystemServiceHub} class.
	 *
	 * @param services The system services.
	 * @param discoveryClient The instance handed to the dispatcher.
	 */
	public SystemServiceHub(Map services, RegistrarApi discoveryClient)
	{
		// Create the internal task dispatcher.
		this.services = services;
		// A copy of the values, so services added to the map later do not reach the dispatcher.
		ArrayList list = new ArrayList(this.services.values());
		ServiceGroup.Config constructData = new ServiceGroup.Config(list);
		constructData.threadCount = 30;
		constructData.name = "SystemServices";

		// The dispatcher's getRegistrar() returns this discovery client for every context.
		dispatcher = new RegistrarDispatcher(constructData, discoveryClient);
	}
}
