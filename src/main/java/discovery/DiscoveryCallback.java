/*
 * Connection handler that makes one SyncService call for EndpointDiscoveryService on a subscribed
 * callback. methodId chooses between sending a filter's endpoint list and signalling that a
 * refresh completed. A connection failure with code 1006 unsubscribes the filter's registered
 * callback from the owning service.
 */
package discovery;

import java.util.List;

import util.Connection;
import util.DeviceUtil;
import util.Log2;
import thrift.TException;
import util.EnumHelper;
import app.discovery.DeviceCallback;
import app.discovery.ServiceEndpointData;
import app.discovery.SyncRpc;

public final class DiscoveryCallback implements Connection.CallbackHandler<SyncRpc.SyncService> {
	public final EndpointDiscoveryService owner;
	/**
	 * callback2 is the device-refreshed copy used in the log lines; callback is the registered
	 * instance that unsubscribe must find.
	 */
	public final DeviceCallback callback2;
	public final List<ServiceEndpointData> services;
	public final DeviceCallback callback;
	public final SearchFilter filter;
	public final int methodId;
	@Override
	public boolean invoke(Object obj) throws TException {
		SyncRpc.SyncService client = (SyncRpc.SyncService) obj;
		boolean result;
		// The switch is on EnumHelper.ordinal(methodId), not on methodId itself; any result other
		// than 0 or 1 throws a TException.
		switch (EnumHelper.ordinal(methodId))
		{
		case 1:
			Log2.info("EndpointDiscoveryService", String.format("refreshComplete cb:%s, filter:%s", DeviceUtil.callbackToString(callback2), filter), null);
			result = client.refreshComplete(filter.filterMap);
			break;
		case 0:
			Log2.info("EndpointDiscoveryService", String.format("servicesUpdate: cb=%s filter=%s count=%d", DeviceUtil.callbackToString(callback2), filter, services.size()), null);
			result = client.servicesUpdate(filter.filterMap, services);
			break;
		default:
			throw new TException("Method is not found: " + methodName(
					methodId));
		}
		return result;
	}

	@Override
	public void onError(int code)
	{
		Log2.error("EndpointDiscoveryService", "Failed to connect to service updated callback: " + code, null);
		if (code == 1006) {
			// Passes the registered instance, not the copy, so the filter registry entry is found
			// and removed.
			owner.unsubscribe(this.filter, this.callback);
		}
	}

	/** The name of the SyncService method a method id selects. */
	private static String methodName(int methodId) {
		return methodId == 1 ? "servicesUpdate" : methodId == 2 ? "refreshComplete" : "unknown(" + methodId + ")";
	}

	public DiscoveryCallback(EndpointDiscoveryService owner, int methodId, DeviceCallback callback2, SearchFilter filter2, List<ServiceEndpointData> services, DeviceCallback callback)
	{
		this.owner = owner;
		this.methodId = methodId;
		this.callback2 = callback2;
		this.filter = filter2;
		this.services = services;
		this.callback = callback;
	}
}
