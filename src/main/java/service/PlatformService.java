/*
 * The base for services that a ServiceGroup runs. The group reads getChannelStatus to pick
 * channels, binds getProcessor under the description's sid and calls register; later it calls
 * onServiceStart, and onServiceStop when it stops the service.
 */
package service;

import java.util.List;

import app.discovery.Description;
import channel.Channel;
import thrift.TProcessor;

/**
 * A platform service: its description, the processor that serves its calls and the hooks its
 * dispatcher runs when it starts and stops it.
 */
public abstract class PlatformService {
	/**
	 * Its sid keys both the processor binding and the registrar entry.
	 */
	public Description description;

	/** Registers the service for the given internal channels. */
	public void register(List channels) {
	}

	/** Milliseconds a call to the service may take. */
	public int getCallTimeout() {
		return 0;
	}

	/** 1 when the service is served on the channel, otherwise 3. */
	public int getChannelStatus(Channel channel) {
		// By default a service is served on every channel.
		return 1;
	}

	/** Serves the calls to this service. */
	public abstract TProcessor getProcessor();

	/** The object that implements the service. */
	public Object getServiceInstance() {
		return this;
	}

	/** Interfaces of the callbacks the service calls. */
	public Class<?>[] getCallbackClasses() {
		return new Class<?>[0];
	}

	public void onServiceStart() {
	}

	public void onServiceStop() {
	}
}
