package d4;

/** Callbacks to listeners, under the names the discovery callbacks implement. */
public final class ConnectionCallbacks {
	public interface Callback extends util.ConnectionUtil.Callback {
		void onConnected(Object listener) throws ma.g_2;

		@Override
		default void invoke(Object proxy) throws ma.g_2 {
			onConnected(proxy);
		}
	}

	public interface ResultCallback<T> extends util.Connection.CallbackHandler<T> {
	}
}
