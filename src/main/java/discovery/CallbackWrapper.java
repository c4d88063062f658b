/*
 * Delivers one service-removed notification to a discovery listener once its connection is up, and
 * logs the error code if connecting fails.
 */
package discovery;

import app.discovery.Device;
import app.discovery.DiscoveryProtocol;
import rpc.DiscoveryException;
import util.ConnectionCallbacks;
import util.Log2;

/**
 * Notifies a listener that a local service was removed.
 */
public final class CallbackWrapper implements ConnectionCallbacks.Callback {
    public final Device device;
    public final RegistrarClient.ServiceEntry entry;
    
    public CallbackWrapper(Device device, RegistrarClient.ServiceEntry entry) {
        this.device = device;
        this.entry = entry;
    }

    /**
     * The proxy is cast to the listener interface, and the removed service is reported with the
     * entry's description; the third argument is left null.
     */
    @Override
    public void onConnected(Object proxy) throws DiscoveryException {
        ((DiscoveryProtocol.DiscoveryListener) proxy).serviceRemoved(device, entry.description, null);
    }

    @Override
    public void onError(int error) {
        Log2.error("RegistrarService", "Failed to connect to callback: " + error, null);
    }
}
