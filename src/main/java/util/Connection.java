/*
 * Holds one lazily made client for a callback service on this device. connect() reuses the client
 * while its transport is open. Otherwise it picks the callback's channel, falling back to
 * "memory", opens a transport to the callback's sid and builds the client over a binary protocol.
 * connect and close share the instance lock, and close clears both fields so that the next connect
 * starts over.
 */
package util;

import app.discovery.DeviceCallback;
import channel.Channel;
import transport.Transport;
import service.PlatformManager;
import thrift.TException;
import thrift.TBinaryProtocol;
import thrift.TServiceClient;
import thrift.TServiceClientFactory;

/**
 * A client connection to a callback service of this device: connect opens the callback's internal
 * channel and makes the client with the factory; close closes it. It can connect again after close.
 */
public class Connection<N, T extends TServiceClient> {

	/** Told of the connected client, or of the error code when connecting fails. */
	public interface ConnectHandler<N> {
		void connectSuccess(N client) throws TException;

		void connectFail(int code) throws TException;
	}

	/** Calls the connected client and reports whether the call succeeded. */
	public interface CallbackHandler<N> {
		boolean invoke(Object client) throws TException;

		void onError(int code) throws TException;
	}

	public final DeviceCallback callback;
	public final TServiceClientFactory<T> factory;
	public Transport transport;
	public T client;

	public Connection(DeviceCallback callback, TServiceClientFactory<T> factory) {
		this.callback = callback;
		this.factory = factory;
	}

	@SuppressWarnings("unchecked")
	public synchronized N connect(int timeoutMillis) throws TException {
		// Reuse requires a client and a transport, and that transport must still be open; a closed
		// transport forces a new connection.
		if (client != null && transport != null && transport.isOpen()) {
			return (N) client;
		}
		PlatformManager platform = PlatformManager.getInstance();
		// A missing channel id, and an id for which getChannel gives null, both fall back to the
		// "memory" channel.
		Channel channel = callback.commChannelId == null ? null : platform.getChannel(null, callback.commChannelId);
		if (channel == null) {
			channel = platform.getChannel(null, "memory");
		}
		transport = channel.openChannel(callback.callbackService.sid, timeoutMillis);
		transport.open();
		// N is only cast, not checked, so callers must ask for a type that the factory's client
		// implements.
		client = factory.create(new TBinaryProtocol(transport));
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
