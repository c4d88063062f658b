/*
 * Adapts the connect handler to the registrar's listener callbacks: success goes to onConnected
 * and failure to onError.
 */
package util;

import thrift.TException;

/** Callbacks the registrar sends to its listeners. */
public final class ConnectionCallbacks {
	/** Calls the listener's client once it is connected, or hears why it could not be reached. */
	public interface Callback extends Connection.ConnectHandler<Object> {
		void onConnected(Object listener) throws TException;

		void onError(int code);

		@Override
		default void connectSuccess(Object client) throws TException {
			onConnected(client);
		}

		/**
		 * Overridden without a throws clause, so the failure path cannot raise a checked
		 * TException.
		 */
		@Override
		default void connectFail(int code) {
			onError(code);
		}
	}
}
