package util;

import thrift.TException;

/** Callbacks the registrar sends to its listeners. */
public final class ConnectionUtil {
	/** Calls the listener's client, or hears why it could not be reached. */
	public interface Callback extends Connection.ConnectHandler<Object> {
		void invoke(Object proxy) throws TException;

		void onError(int error);

		@Override
		default void connectSuccess(Object client) throws TException {
			invoke(client);
		}

		@Override
		default void connectFail(int code) {
			onError(code);
		}
	}
}
