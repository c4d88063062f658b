package discovery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.discovery.DeviceCallback;
import app.discovery.SyncRpc;
import exceptions.ServerException;
import registry.ServiceRegistry;
import common.StringUtil;
import util.Connection;
import util.DeviceUtil;
import util.Log2;
import util.ThreadUtils;
import thrift.TException;
import thrift.TTransportException;
import thrift.TServiceClient;
import thrift.TServiceClientFactory;

/**
 * This is a utility class for managing connections to given callback hosts.
 * A new connection will be created for callback hosts for which connection has not been established.
 * Connections will remain active until explicitly removed.
 */
@SuppressWarnings("unchecked")
public final class CallbackConnectionCache {

    /**
     * Connection data that contains the target device, callback, and corresponding client - service handle
     */
    public final class CallbackConnection<N, T extends TServiceClient> {

        /**
         * Not final: DiscoveryTask closes and replaces this handle after a failed connect or invoke.
         */
        public Connection<N, T> client;

        // True until disconnect
        public boolean active;

        public final ExecutorService executor;

        public CallbackConnection(DeviceCallback callback, TServiceClientFactory<T> factory) {
            client = new Connection<N, T>(callback, factory);

            // One worker thread per callback, so its tasks run one at a time in submission order.
            // removeConnection shuts it down, and after that invokeCallback gets a rejection.
            executor = Executors.newSingleThreadExecutor(
                    new ThreadUtils.NamedThreadFactory("CallbackConnectionCache_Data"));

            // Mark this as the active client. When this is disconnected, this will be set to false
            active = true;
        }
    }


    /**
     * Utility class to aid in creating/getting client and invoking callback on a worker thread.
     * Failures are reported to enclosing {@link CallbackConnectionCache} for cleanup.
     *
     * @param <N> Client interface returned by the connection.
     * @param <T> Client type created by the factory.
     */
    public final class ConnectTask<N, T extends TServiceClient> implements Runnable {

        public final CallbackConnection<N, T> connection;
        public final Connection.ConnectHandler<N> handler;
        public final DeviceCallback device;

        public ConnectTask(DeviceCallback device, Connection.ConnectHandler<N> handler, CallbackConnection<N, T> connection) {
            this.device = device;
            this.handler = handler;
            this.connection = connection;
        }

        /**
         * Synchronize on the connection and then synchronize on the client. This encapsulates the
         * order that any other code should call these synchronized locks so that we avoid the Deadlock race for
         * fetching client from the connection.
         * <p>
         * The reason we synchronize on the {@link CallbackConnectionCache.CallbackConnection} instance is
         * because we don't want the {@link CallbackConnectionCache#disconnect(DeviceCallback)} method to
         * release the client you are working on within the returned code block.
         * <p>
         * The reason we synchronize on the {@link Connection} within the
         * {@link CallbackConnectionCache.CallbackConnection} instance is because we don't want the
         * {@link Connection#close()} method to be able to null out the handle underneath the user.
         *
         * @return client, empty if retrieval failed. Check log for details
         */
        private N fetchClient() {
            N client = null;
            // Lock order is connection first, then connection.client. removeConnection takes the
            // connection monitor to clear active, so it waits while a connect is in progress here.
            synchronized (connection) {
                // A removed connection yields null without any connect attempt.
                if (connection.active) {
                    synchronized (connection.client) {
                        Connection<N, T> serviceHandle = connection.client;
                        try {
                            // Attempt to connect and return closable client
                            client = serviceHandle.connect(CALLBACK_CONNECTION_TIMEOUT_MS);
                        } catch (TException e) {
                            logConnectError(e, device);
                            // This may call disconnect while this thread holds both monitors. Java
                            // monitors are reentrant, so removeConnection can enter the connection
                            // monitor from here.
                            handleConnectError(e);

                            //Attempt to release the service handler since this is invalid at this stage.
                            serviceHandle.close();
                        }
                    }
                }

            }

            // Null when the connection is inactive or the connect attempt threw.
            return client;
        }

        /**
         * Disconnects the callback on connection-loss errors and reports the error code to the handler.
         */
        public final void handleConnectError(Exception exception) {
            // Exceptions of any other type reach only logConnectError; the handler is not told.
            if (exception instanceof ServerException) {
                ServerException wptEx = (ServerException) exception;
                // Only code 1006 drops the cached connection. Every code is still passed to the
                // handler.
                if (wptEx.p == 1006) {
                    disconnect(device);
                }

                try {
                    handler.connectFail(wptEx.p);
                } catch (TException ex) {
                    Log2.error(TAG, "handler.connectFail() throw exception", ex);
                }
            } else if (exception instanceof TTransportException) {
                TTransportException transportEx = (TTransportException) exception;

                // Only code 1 drops the cached connection here.
                if (transportEx.p == 1) {
                    disconnect(device);
                }

                try {
                    handler.connectFail(transportEx.p);
                } catch (TException ex) {
                    Log2.error(TAG, "handler.connectFail() throw exception", ex);
                }
            }
        }

        public final void logConnectError(Exception exception, DeviceCallback callback) {
            if (exception instanceof ServerException) {
                Log2.error(TAG,
                        "Exception (WPTException), when attempting to connect to callback:" +
                                DeviceUtil.callbackToString(callback) +
                                ", reason=" + ((ServerException) exception).p +
                                ", message=" + exception.getMessage(), null);
            } else if (exception instanceof TTransportException) {
                Log2.error(TAG,
                        "Exception (TTransportException), when attempting to connect to callback:" +
                                DeviceUtil.callbackToString(callback) +
                                ", reason=" + ((TTransportException) exception).p +
                                ", message=" + exception.getMessage(), null);

            } else {
                Log2.error(TAG, "Failed to connect to callback: " + DeviceUtil.callbackToString(callback), exception);
            }
        }

        @Override
        public final void run() {

            N client = fetchClient();
            if (client != null) {
                try {
                    // Hand the connected client to the handler
                    synchronized (client) {
                        handler.connectSuccess(client);
                    }
                } catch (Exception exception) {
                    logConnectError(exception, device);
                    handleConnectError(exception);
                }
            }
        }
    }

    public final class DiscoveryTask implements Runnable {

        public final CallbackConnection<SyncRpc.SyncService, SyncRpc.SyncClient> connection;
        public final Connection.CallbackHandler<SyncRpc.SyncService> handler;
        public final DeviceCallback device;

        public DiscoveryTask(DeviceCallback device, Connection.CallbackHandler<SyncRpc.SyncService> handler, CallbackConnection<SyncRpc.SyncService, SyncRpc.SyncClient> connection) {
            this.device = device;
            this.handler = handler;
            this.connection = connection;
        }

        /**
         * Synchronize on the connection and then synchronize on the client. This encapsulates the
         * order that any other code should call these synchronized locks so that we avoid the Deadlock race for
         * fetching client from the connection.
         * </p>
         * The reason we synchronize on the {@link CallbackConnectionCache.CallbackConnection} instance is
         * because we don't want the {@link CallbackConnectionCache#disconnect(DeviceCallback)} method to
         * release the client you are working on within the returned code block.
         * </p>
         * The reason we synchronize on the {@link Connection} within the
         * {@link CallbackConnectionCache.CallbackConnection} instance is because we don't want the
         * {@link Connection#close()} method to be able to null out the handle underneath the user.
         * @return client, empty if retrieval failed. Check log for details
         */

        public final SyncRpc.SyncService fetchClient() {
            SyncRpc.SyncService client = null;
            synchronized (connection) {
                if (connection.active) {
                    // The client monitor is taken inside createClient, which keeps the same
                    // connection-then-client lock order.
                    client = createClient(connection.client);
                }
            }
            return client;
        }

        public final SyncRpc.SyncService createClient(Connection<SyncRpc.SyncService, SyncRpc.SyncClient> serviceHandle) {
            SyncRpc.SyncService client = null;

            synchronized (serviceHandle) {
                Connection<SyncRpc.SyncService, SyncRpc.SyncClient> closeHandle = serviceHandle;

                //Try 3 times to create a client to the discovery callback
                TException exception = null;
                int retry = 0;
                // At most 3 attempts, each bounded by a 2000 ms connect timeout, so about 6000 ms
                // in timeouts before giving up.
                while ((retry < MAX_DISCOVERY_CALLBACK_RETRY) && client == null) {
                    try {
                        //Create a client for the callback
                        Log2.debug(TAG, "Create client for service discovery callback: Retry= " + retry, null);
                        client = closeHandle.connect(CALLBACK_CONNECTION_TIMEOUT_MS);
                    } catch (TException e) {
                        exception = e;

                        //Time to tear down the old connection and create a new one
                        logDiscoveryError(exception, device);
                        retry++;
                        //Attempt to release the client handler.  This will clean up but will close the connection.
                        closeHandle.close();

                        //Retry the Connection and register on the callbacks.
                        closeHandle = new Connection<>(device, new SyncRpc.SyncClient.SyncClientFactory());
                        // The new handle replaces connection.client, so removeConnection closes it.
                        connection.client = closeHandle;
                    }
                }

                // With a retry limit above zero, a null client means at least one attempt threw,
                // so exception is set here.
                if (client == null) {
                    handleDiscoveryError(exception);
                }
            }
            return client;
        }

        /**
         * Disconnects the callback on connection-loss errors and reports the error code to the handler.
         */
        public final void handleDiscoveryError(Exception exception) {
            if (exception instanceof ServerException) {
                ServerException wptEx = (ServerException) exception;
                if (wptEx.p == 1006) {
                    disconnect(device);
                }

                // Requires the handler to also be a DiscoveryCallback; otherwise this cast throws
                // ClassCastException.
                try {
                    ((DiscoveryCallback)handler).onError(wptEx.p);
                } catch (TException ex) {
                    Log2.error(TAG, "handler.connectFail() throw exception", ex);
                }
            } else if (exception instanceof TTransportException) {
                TTransportException transportEx = (TTransportException) exception;

                if (transportEx.p == 1) {
                    disconnect(device);
                }

                try {
                    ((DiscoveryCallback)handler).onError(transportEx.p);
                } catch (TException ex) {
                    Log2.error(TAG, "handler.connectFail() throw exception", ex);
                }
            }
        }

        public final void logDiscoveryError(Exception exception, DeviceCallback callback) {
            if (exception instanceof ServerException) {
                Log2.error(TAG,
                        "Exception (WPTException), when attempting to connect to callback:" +
                                DeviceUtil.callbackToString(callback) +
                                ", reason=" + ((ServerException) exception).p +
                                ", message=" + exception.getMessage(), null);
            } else if (exception instanceof TTransportException) {
                Log2.error(TAG,
                        "Exception (TTransportException), when attempting to connect to callback:" +
                                DeviceUtil.callbackToString(callback) +
                                ", reason=" + ((TTransportException) exception).p +
                                ", message=" + exception.getMessage(), null);

            } else {
                Log2.error(TAG, "Failed to connect to callback: " + DeviceUtil.callbackToString(callback), exception);
            }
        }

        @Override
        public final void run() {

            SyncRpc.SyncService client = fetchClient();
            if (client != null) {

                //Try 3 times to invoke the discovery callback
                int retry = 0;
                Exception exception = null;
                boolean result = false;
                // Stops on a true result, after 3 failed invokes, or when fetchClient returns null
                // because the connection went inactive or reconnecting failed.
                while ((retry < MAX_DISCOVERY_CALLBACK_RETRY) && client != null && !result) {
                    try {
                        //Call the server interface and handle properly with the client
                        synchronized (client) {
                            result = ((DiscoveryCallback)handler).invoke(client);
                            Log2.debug(TAG, "Service discovery callback invokes successfully", null);
                        }
                        // A false answer counts as a failed invoke.
                        if (!result) {
                            retry++;
                        }
                    } catch (Exception e) {
                        exception = e;

                        //Time to tear down the old connection and create a new one
                        logDiscoveryError(exception, device);
                        // The shared connection.client is closed and replaced before fetching
                        // again, so later tasks on this connection also use the new handle.
                        retry++;
                        //Attempt to release the client handler.  This will clean up but will close the connection.
                        connection.client.close();
                        //Retry the Connection and register on the callbacks.
                        connection.client = new Connection<>(device, new SyncRpc.SyncClient.SyncClientFactory());

                        // Fetch client again so we can retry the service action on failure
                        client = fetchClient();
                    }
                }

                //If we failed after retrying, clean the discovery.
                if (!result) {
                    handleDiscoveryError(exception);
                }
            }
        }
    }

    private static final String TAG = "CallbackConnectionCache";

    private static final int MAX_DISCOVERY_CALLBACK_RETRY = 3;
    private static final int CALLBACK_CONNECTION_TIMEOUT_MS = 2000;

    /**
     * Guards the connections map and serviceRegistry together. Each CallbackConnection is guarded
     * separately by its own monitor.
     */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Keyed by callbackKey, the callback service's sid; one connection per sid.
     */
    public final HashMap<String, CallbackConnection<?, ?>> connections = new HashMap<String, CallbackConnection<?, ?>>();

    public final ServiceRegistry serviceRegistry;

    public CallbackConnectionCache(Class<?>[] serviceClasses) {
        serviceRegistry = new ServiceRegistry(serviceClasses);
    }

    /**
     * Add callback connection for the given DeviceCallback. Note that this will check that
     * this callback is local to running process and throw if not
     *
     * @param callback will be used to get callback key
     * @param factory object used to create service handle internally
     */
    @SuppressWarnings("unchecked")
    public final <N, T extends TServiceClient> void addCallbackConnection(
            DeviceCallback callback, final TServiceClientFactory<T> factory, Class<N> callbackService) {

        if (!isValidCallback(callback)) {
            throw new IllegalArgumentException("Invalid DeviceCallback -- callback must be hosted on local device");
        }

        // Read-locked check first; the write-locked recheck below covers a concurrent add between
        // the two.
        CallbackConnection<?, ?> connection = getConnection(callback);
        if (connection == null) {
            final DeviceCallback connectionCallback = new DeviceCallback(callback);

            lock.writeLock().lock();
            try {
                // Check once more to avoid the race
                if (connections.containsKey(callbackKey(connectionCallback))) {
                    // On a duplicate, the existing connection is kept and this call's factory and
                    // callbackService are not used.
                    Log2.warn(TAG, "Redundant call for addCallbackConnection for callback: " +
                            DeviceUtil.callbackToString(connectionCallback), null);
                } else {
                    connections.put(callbackKey(connectionCallback),
                            new CallbackConnection<N, T>(connectionCallback, factory));

                    // Done under the same write lock as the map insert; removeConnection
                    // unregisters under that lock too, so map and registry change together.
                    serviceRegistry.register(callbackService, connectionCallback);
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    public static String callbackKey(DeviceCallback callback) {
        // Throws instead of returning null, so getConnection throws IllegalArgumentException on a
        // malformed callback. disconnect checks isValidCallback first, so it never gets here with
        // one.
        if (callback == null || callback.callbackService == null || StringUtil.isEmpty(callback.callbackService.sid)) {
            throw new IllegalArgumentException("Invalid DeviceCallback -- must contain a callback service with a valid service ID");
        }
        return callback.callbackService.sid;
    }

    public final void disconnect(DeviceCallback callback) {
        if (isValidCallback(callback)) {
            removeConnection(callbackKey(callback));
        }
    }

    public final void removeAllConnections() {
        ArrayList<String> keys;
        lock.writeLock().lock();
        try {
            // The keys are copied because removeConnection removes from the map during the loop.
            keys = new ArrayList<String>(connections.keySet());
        } finally {
            lock.writeLock().unlock();
        }
        // Outside the write lock: removeConnection takes each connection monitor, and a worker
        // holding that monitor may be waiting for the write lock in disconnect.
        for (String key : keys) {
            removeConnection(key);
        }
    }

    public final void removeConnection(String callbackKey) {
        CallbackConnection<?, ?> connection = null;
        lock.writeLock().lock();
        try {
            // Remove the specified callback data
            connection = connections.remove(callbackKey);

            Log2.info(TAG, ((connection == null) ? "No callback entry found for: " : "Removing callback connection for: ")
                    + callbackKey, null);

            // Unregisters even when no map entry existed.
            serviceRegistry.unregister(callbackKey);
        } finally {
            lock.writeLock().unlock();
        }

        // Close and executor shutdown run outside the write lock, so a slow close does not block
        // other callbacks. active is cleared first under the connection monitor, so any
        // fetchClient that enters afterwards returns null.
        if (connection != null) {
            // Disconnect the connection to avoid any old concurrent clients getting the old client reference and failing
            synchronized (connection) {
                if (connection.active) {
                    connection.active = false;
                }
            }

            // Process close request
            connection.client.close();

            // Process shutdown request
            connection.executor.shutdown();
        }
    }

    /**
     * Invokes the handler with a client for the given callback on the connection's worker thread.
     *
     * @param device the target callback to perform callback operations on
     * @param handler callback that will be used for callback and/or failure events
     * @return 1 when queued, 2 when the executor rejected the task, 3 when no connection exists
     */

    public final <N> int invokeCallback(final DeviceCallback device, final Connection.ConnectHandler<N> handler) {

        // Unchecked cast; N is not verified against the cached connection's type.
        final CallbackConnection<N, ?> connection = (CallbackConnection<N, ?>) getConnection(device);

        if (connection == null) {
            Log2.info(TAG, "No callback data found when trying to invoke callback: " + DeviceUtil.callbackToString(device), null);
            // Codes: 1 queued, 2 rejected by the executor, 3 no connection for this callback.
            return 3;
        }

        try {
            connection.executor.execute(this.new ConnectTask<>(device, handler, connection));
        } catch (RejectedExecutionException e) {
            Log2.info(TAG, "couldn't invoke callback on executor. reason: "+e.getMessage(), null);
            return 2;
        }

        return 1;
    }

    /** Checks if parameters are valid (not null & valid attributes) */
    public final boolean isValidCallback(DeviceCallback callback) {
        // Device and service info cannot be null
        return (callback != null &&
                callback.device != null &&
                callback.callbackService != null &&
                !StringUtil.isEmpty(callback.callbackService.sid) &&

                // Only accepts callbacks in local process
                DeviceUtil.isLocalDevice(callback.device));
    }

    public final CallbackConnection<?, ?> getConnection(DeviceCallback callback) {
        lock.readLock().lock();
        try {
            // NOTE: The caller should not hold a permanent reference to the returned object. Only use it as a temporary reference.
            return connections.get(callbackKey(callback));
        } finally {
            lock.readLock().unlock();
        }
    }

    /** The listeners registered for DiscoveryProtocol callbacks. */
    public final Set<DeviceCallback> getCallbacks() {
        lock.readLock().lock();
        try {
            return serviceRegistry.getServices(app.discovery.DiscoveryProtocol.class);
        } finally {
            lock.readLock().unlock();
        }
    }

    public final Set getRegisteredServices() {
        lock.readLock().lock();
        try {
            // The read lock covers only this call, not later use of the returned set.
            return serviceRegistry.getServices();
        } finally {
            lock.readLock().unlock();
        }
    }
}
