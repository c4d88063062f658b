package util;

/** Callbacks the registrar sends to its listeners. */
public final class ConnectionUtil {
	/** Calls the listener's client, or hears why it could not be reached. */
	public interface Callback extends Connection.ConnectHandler<Object> {
		void invoke(Object proxy) throws ma.g_2;

		void onError(int error);

		@Override
		default void connectSuccess(Object client) throws ma.g_2 {
			invoke(client);
		}

		@Override
		default void connectFail(int code) {
			onError(code);
		}
	}
}
