/*
 * Adds to the platform environment an initialization step, a map of extra system services and a
 * map of discovery targets.
 */
package service;

import discovery.DiscoveryTarget;

import java.util.Map;

import platform.Environment;
import platform.PlatformContext;

public interface PlatformEnvironment<T extends PlatformContext<?>> extends Environment<T>
{
	void initialize();

	Map<String, RegistrarService> getServices();

	/**
	 * PlatformManager.load keeps the returned map and puts provider targets into it, so the map
	 * must accept put().
	 */
	Map<String, DiscoveryTarget> getTransports();
}
