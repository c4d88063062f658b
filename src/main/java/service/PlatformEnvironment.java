package service;

import discovery.DiscoveryTarget;

import java.util.Map;

import k3.l_2;
import k3.s_2;

public interface PlatformEnvironment<T extends s_2<?>> extends l_2<T>
{
	void initialize();

	/**
	 * These entries replace core system services with the same key when merged.
	 */
	Map<String, RegistrarService> getServices();

	Map<String, DiscoveryTarget> getTransports();
}
