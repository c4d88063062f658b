package util;

import app.discovery.DeviceCallback;
import channel.Channel;
import transport.Transport;
import service.PlatformManager;

/**
 * A client connection to a callback service of this device: connect opens the callback's internal
 * channel and makes the client with the factory; close closes it. It can connect again after close.
 */
public class Connection<N, T extends ma.j_2> {

	/** Told of the connected client, or of the error code when connecting fails. */
	public interface ConnectHandler<N> {
		void connectSuccess(N client) throws ma.g_2;

		void connectFail(int code) throws ma.g_2;
	}

	/** Calls the connected client and reports whether the call succeeded. */
	public interface CallbackHandler<N> {
		boolean invoke(Object client) throws ma.g_2;

		void onError(int code) throws ma.g_2;
	}

	public final DeviceCallback callback;
	public final ma.k_2<T> factory;
	public Transport transport;
	public T client;

	public Connection(DeviceCallback callback, ma.k_2<T> factory) {
		this.callback = callback;
		this.factory = factory;
	}

	@SuppressWarnings("unchecked")
	public synchronized N connect(int timeoutMillis) throws ma.g_2 {
		if (client != null && transport != null && transport.isOpen()) {
			return (N) client;
		}
		PlatformManager platform = PlatformManager.getInstance();
		Channel channel = callback.commChannelId == null ? null : platform.getChannel(null, callback.commChannelId);
		if (channel == null) {
			channel = platform.getChannel(null, "memory");
		}
		transport = channel.openChannel(callback.callbackService.sid, timeoutMillis);
		transport.open();
		client = factory.a(new app.media.ea0(transport));
		return (N) client;
	}

	public synchronized void close() {
		if (transport != null) {
			transport.close();
		}
		transport = null;
		client = null;
	}
}
