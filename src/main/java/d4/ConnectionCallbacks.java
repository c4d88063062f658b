package d4;

import thrift.TException;

/** Callbacks to listeners, under the names the discovery callbacks implement. */
public final class ConnectionCallbacks {
	public interface Callback extends util.ConnectionUtil.Callback {
		void onConnected(Object listener) throws TException;

		@Override
		default void invoke(Object proxy) throws TException {
			onConnected(proxy);
		}
	}

	public interface ResultCallback<T> extends util.Connection.CallbackHandler<T> {
	}
}
