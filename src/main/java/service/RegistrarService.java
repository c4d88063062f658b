package service;

import channel.Channel;

import discovery.RefreshTask;
import discovery.RegistrarClient;

import util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.discovery.Description;
import util.Log2;

/**
 * Base class for a system service that registers its own description with the registrar.
 */
public abstract class RegistrarService extends PlatformService
{
	/**
	 * Ten seconds, in milliseconds.
	 */
	public static final int registrationTimeout = (int)TimeUnit.SECONDS.toMillis(10);

	/**
	 * Initializes a new instance of the {@link RegistrarService} class.
	 */
	public RegistrarService()
	{
		// Create the single registration for this service.
		description = createRegistration();
	}

	/**
	 * Instantiates a new discovery record instance when registering a new service.
	 *
	 * @return The new description to register.
	 */
	public abstract Description createRegistration();

	/**
	 * Retrieves the registrar from the platform manager and registers this service with it.
	 *
	 * @param transports The list handed to the registrar together with the description.
	 */
	@Override
	public final void register(List transports)
	{

		// Retrieve the registrar used by the platform manager.
		// Update the current service registration.
		PlatformManager parent = PlatformManager.getInstance();
		RegistrarClient discoveryService = parent.getRegistrar();

		// The conflict result is not used; registration continues either way.
		reAnnounce(discoveryService, description);

		discoveryService.addLocalService(description);
		discoveryService.systemServices.put(description.sid, description);
		discoveryService.storeService(transports, description, PlatformManager.getInstance().getPackageName());
	}


	private boolean reAnnounce(RegistrarClient discoveryService, Description description)
	{
		boolean isConflict;
		// The check runs while holding the registrar's discoveryState, so other code locking it cannot
		// change it meanwhile.
		synchronized (discoveryService.discoveryState)
		{
			ArrayList<Description> changedRecords = new ArrayList<>();
			changedRecords.add(description);
			isConflict = discoveryService.discoveryState.applyChanges(changedRecords);
		}

		// A conflict is logged and a RefreshTask for the registrar runs in the background.
		if (isConflict)
		{
			Log2.error("RegistrarService", "The code should never reach here, please file a bug", null);
			ThreadUtils.runInBackground("RegistrarService_reAnnounce", new RefreshTask(discoveryService));
		}
		return isConflict;
	}

	/**
	 * @return Ten seconds, in milliseconds.
	 */
	@Override
	public final int getCallTimeout()
	{
		return RegistrarService.registrationTimeout;
	}

	/**
	 * Returns 1 for the cache channel and 3 for any other channel.
	 *
	 * @param channel The channel to check.
	 * @return 1 for the cache channel, otherwise 3.
	 */
	@Override
	public final int getChannelStatus(Channel channel)
	{
		// Exact, case-sensitive match on "cache"; PlatformManager.getChannel forces this channel for system
		// services.
		return channel.getChannelName().equals("cache") ? 1 : 3;
	}
}
