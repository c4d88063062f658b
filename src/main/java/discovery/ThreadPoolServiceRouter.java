/*
 * Routes incoming connections on one channel to local services by copying bytes between transports
 * on pooled threads. serve() accepts clients in a loop and hands each to a ConnectionHandler on a
 * background thread. The handler checks the requested service's description and finds or launches
 * a target transport through the RegistrarClient. wire() then starts TransportBridge tasks on the
 * ServiceExecutor, one per direction. The stopped flag is shared: stop() sets it, and serve()
 * checks it before and after each accept, so after stop() the same instance cannot serve again.
 */
package discovery;

import common.StringUtil;
import exceptions.ServerException;
import app.discovery.AccessLevel;
import app.discovery.Description;
import app.discovery.DescriptionFilter;
import app.discovery.Device;
import app.discovery.EncryptionType;
import app.discovery.ServiceFlags;
import service.PlatformManager;
import transport.FeatureTransport;
import transport.RouteAuthTokenProvider;
import transport.TWhisperLinkTransport;
import util.DeviceUtil;
import util.Log2;
import util.Log2.LogTimer.TimerContext;
import util.Log2.LogTimer.TimerEvent;
import util.ServiceExecutor;
import util.ThreadUtils;

import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import thrift.TTransportException;
import thrift.TTransport;
import thrift.TServerTransport;

public final class ThreadPoolServiceRouter {
    /**
     * Read once per serviceTransport call as the full launch wait budget; the value is public and
     * static, so changing it affects every router.
     */
    public static long launchTimeoutMillis = TimeUnit.SECONDS.toMillis(30);

    /**
     * Replaced in the constructor with a prefix that includes the upper-cased channel name, so log
     * lines from different routers can be told apart.
     */
    public String tag = "TThreadPoolServiceRouter";
    public ServiceExecutor executor;
    public TServerTransport serverTransport;
    public final RegistrarClient registrar;
    public final boolean secure;
    public final String channelName;
    /**
     * Starts false. Only stop() sets it, via compareAndSet, and nothing here sets it back to
     * false.
     */
    public final AtomicBoolean stopped = new AtomicBoolean();

    public ThreadPoolServiceRouter(final TServerTransport serverTransport,
            final RegistrarClient registrar, final boolean isSecure,
            final ServiceExecutor executor, final String channelName) {
        // For example, channelName "inet" gives the tag "TThreadPoolServiceRouter: INET: ", and a
        // null name gives "...: null: ".
        this.tag = String.format("%s: %s: ", tag, channelName == null ? "null" : channelName.toUpperCase());
        this.secure = isSecure;
        this.executor = executor;
        this.registrar = registrar;
        this.serverTransport = serverTransport;
        this.channelName = channelName;
    }

    /**
     * Builds a metric name as prefix + short sid + "_" + channel name, or returns the class's
     * simple name for other transports and null for a null transport.
     */
    public static String timerName(TTransport transport, String prefix) {
        if (null == transport) {
            return null;
        } else if (!(transport instanceof TWhisperLinkTransport)) {
            return transport.getClass().getSimpleName();
        } else {
            TWhisperLinkTransport tLink = (TWhisperLinkTransport) transport;
            String timerKey = tLink.channelName;
            String sid = tLink.description.sid;
            String shortSid = null;
            // Sids that DeviceUtil.isReserved accepts are shortened to the part after the last
            // underscore. For example, with prefix "ROUTER_ACCEPT_", a reserved sid "x_y_svc" and
            // channel "inet", the result is "ROUTER_ACCEPT_svc_inet". Reserved sids starting with
            // "cb_" leave shortSid null, which String.format prints as "null".
            if (!DeviceUtil.isReserved(sid)) {
                shortSid = sid;
            } else if (StringUtil.isBlank(sid) || !sid.startsWith("cb_")) {
                int startIndex = sid.lastIndexOf("_");
                if (startIndex > 0) {
                    shortSid = sid.substring(startIndex + 1);
                }
            }
            return String.format("%s%s_%s", prefix, shortSid, timerKey);
        }
    }

    /**
     * Produces the suffix used in background thread names, such as "_ConnId=42" for a link
     * transport with connectionId 42.
     */
    public static String connIdSuffix(TTransport transport) {
        if (transport instanceof TWhisperLinkTransport) {
            return "_ConnId=" + ((TWhisperLinkTransport) transport).connectionId;
        } else {
            return "_ConnId=?";
        }
    }

    /**
     * Blocks the calling thread for the router's lifetime. It returns only when stopped is seen
     * after an accept, and it throws when the loop's exception handling rethrows.
     */
    public void serve() throws TTransportException {
        // Refuses to run once stopped or without a transport. stopServerSocket only logs when the
        // transport is null, so this call is harmless on that path.
        if (stopped.get() || null == serverTransport) {
            stopServerSocket();
            throw new IllegalStateException(String.format("Fail to serve the thread pool, stopped=%s, serverTransport=%s",
                    stopped.get(), serverTransport));
        }
        try {
            Log2.debug(tag, "Starting to listen on :" + channelName + ": isSecure :" + secure, null);
            // If this throws, the server socket is stopped before the wrapped exception
            // propagates. The accept loop is then never entered.
            serverTransport.f();
        } catch (TTransportException ttx) {
            stopServerSocket();
            throw new TTransportException("Error occurred during listening", ttx);
        }

        // Main loop of the server.
        // Call accept to wait (block) for new connection
        // Once it is connected, the ConnectionHandler is responsible for
        // servicing this new incoming connection.
        // Always return back immediately to accept mode.
        Log2.newTimerContext();
        try {
            // Each iteration handles exactly one accepted client. Accept errors are counted per
            // code and channel in the ROUTER_*_ERROR_CODE_ counters.
            while (!stopped.get()) {
                TTransport client = null;
                try {
                    client = serverTransport.a();
                    Log2.debug(tag, "Accepted connection on :" + channelName
                        + ": isSecure :" + secure
                        + ": client :" + client, null);
                } catch (ServerException se) {
                    Log2.recordTimer(null, String.format("%s%s_%s",
                                "ROUTER_WPTE_ERROR_CODE_", se.code, channelName),
                                TimerEvent.COUNTER, 1);
                    Log2.debug(tag, "Incoming connection exception. Code: " + se.code + " in " + channelName + ": is secure? " + secure, null);

                    // Both branches continue the loop. A ServerException never ends serving; only
                    // the log level differs, info for code 699 and error for any other code.
                    if (se.code == 699) {
                        // The remote side closed prematurely; ignore it.
                        Log2.info(tag, "Remote side closed prematurely. Ignoring exception.", null);
                        continue;
                    } else {
                        Log2.error(tag, "Incoming connection failed: ", se);
                        continue;
                    }
                } catch (TTransportException ttx) {
                    Log2.recordTimer(null, String.format("%s%s_%s",
                            "ROUTER_TTE_ERROR_CODE_", ttx.p, channelName),
                            TimerEvent.COUNTER, 1);

                    Log2.debug(tag, "Incoming connection failed during accept :" + ttx.p, ttx);

                    // Only a TTransportException whose p field is 6 ends the loop, by rethrowing.
                    // Any other p value is counted and the loop goes back to accept.
                    if (ttx.p == 6) {
                        // Server socket failure: stop accepting.
                        Log2.debug(tag, "Server Socket exception. Exiting accept()", null);
                        throw ttx;
                    } else {
                        // Just continue.
                        continue;
                    }
                }
                // A stop() that lands while accept is blocked is seen here. The fresh client gets
                // a() when i() returns true and is not handed to a handler.
                if (stopped.get()) {
                    if (client.i()) { client.a(); }
                    return;
                }
                // Starts as null so the catch below can remove the setup timer that was started
                // before ThreadUtils.runInBackground rejected the handler.
                String SERVER_CONNECTION_SETUP_TIMER_NAME = null;
                try {
                    // Starts the setup timer under the same name that ConnectionHandler.run
                    // computes, so the handler can stop or remove it later.
                    SERVER_CONNECTION_SETUP_TIMER_NAME = timerName(client, "SERVER_CONNECTION_SETUP_TIME_");
                    Log2.recordTimer(null, SERVER_CONNECTION_SETUP_TIMER_NAME,
                            TimerEvent.START_TIMER, 0);
                    Log2.recordTimer(null, timerName(client, "ROUTER_ACCEPT_"),
                            TimerEvent.COUNTER, 1);
                    // Create a new Connection Handler to handle the request.
                    ConnectionHandler ch = new ConnectionHandler(client);
                    // The handler records with a null context, matching the null context used to
                    // start the setup timer just above.
                    ch.timerContext = null;
                    ThreadUtils.runInBackground(tag + connIdSuffix(client), ch);
                } catch (RejectedExecutionException rEx) {
                    // If timerName threw before the assignment, the name would still be null here.
                    // On the usual path it is the timer started for this client.
                    Log2.recordTimer(null, SERVER_CONNECTION_SETUP_TIMER_NAME,
                            TimerEvent.REMOVE_TIMER, 0);
                    Log2.warn(tag, "Execution Rejected, this should not be possible if shutdowns are called correctly", rEx);
                    // Marks the link transport with status 504 before a() is called, so the
                    // rejected client carries that code.
                    if (client instanceof TWhisperLinkTransport) {
                        ((TWhisperLinkTransport) client).statusCode = 504;
                    }
                    if (client.i()) { client.a(); }
                }
            } // Shutdown sequence initiated on stop()
        } catch (Exception ex) {
            // The variable is effectively final, so Java's precise rethrow lets serve keep
            // declaring only TTransportException while this catches Exception.
            Log2.error(tag, "Exception while Serving...", ex);
            throw ex;
        }
    }

    /**
     * Sets the server transport.
     * Fails if an active transport is set and the router is not stopped.
     */
    public void setServerTransport(TServerTransport newTransport) {
        // Swapping is allowed only when no transport is set or after stop(). Since stopped never
        // resets, the new transport cannot be served by this instance.
        if (null == serverTransport || stopped.get()) {
            serverTransport = newTransport;
        } else {
            throw new IllegalStateException("Cannot reset an active server transport for channel :" + channelName
                    + ". is secure? :" + secure);
        }
    }

    /**
     * Shutsdown the complete Server instance.
     * Stops Server Socket and returns
     */
    public void stop() {
        // compareAndSet means only the first caller stops the server socket; later calls just log.
        if (stopped.compareAndSet(false, true)) {
            Log2.info(tag, "stop(), secure=" + secure, null);
            stopServerSocket();
        } else {
            Log2.info(tag, "stop(), server socket already closed, secure=" + secure, null);
        }
    }

    /**
     * Stops the Server Transport Socket so it cannot listen to any requests.
     */
    public void stopServerSocket() {
        // Callable without a transport, for example from serve's failure paths, where it only
        // logs.
        if (null != serverTransport) {
            Log2.info(tag, "Server socket stopping :" + channelName + ": is secure? :" + secure, null);
            serverTransport.e();
        } else {
            Log2.info(tag, "Server socket null when stopping :" + channelName + ": is secure? :" + secure, null);
        }
    }

    /**
     * Pumps bytes one way from in to out until reading stops or an exception occurs, then calls
     * a() on both ends. wire() runs one bridge per direction.
     */
    public static final class TransportBridge implements Runnable {
        public final TTransport in;
        public final TTransport out;
        public final String label;
        public final String timerName;
        public final TimerContext timerContext;

        public TransportBridge(TTransport in, TTransport out, String label) {
            this.in = in;
            this.out = out;
            this.label = label;
            this.timerName = timerName(in, "SERVER_METHOD_CALL_PROCESSING_TIME_");
            // The context is created on the thread that builds the bridge and kept for run(),
            // which executes later on an executor thread.
            this.timerContext = Log2.newTimerContext();
        }

        @Override
        public void run() {
            Log2.info("TThreadPoolServiceRouter.TransportBridge",
                        "Starting bridge " + label + ", in=" + in + ", out_=" + out, null);
            // Returns before the try, so the finally block does not run for a null end.
            if (null == in || null == out) {return;}
            try {
                int read = -1;
                byte[] buf = new byte[4096];
                // Copies in chunks of up to 4096 bytes. A read result of 0 or less ends the loop
                // normally. Each chunk is timed from before n() to after c().
                while ((read = in.k(buf, 0, buf.length)) > 0) {
                    Log2.recordTimer(timerContext, timerName, TimerEvent.START_TIMER, 0);
                    out.n(buf, 0, read);
                    out.c();
                    Log2.recordTimer(timerContext, timerName, TimerEvent.STOP_TIMER, 0);
                }
            } catch (TTransportException tte) {
                // Drops a timer that may have been started for the chunk in progress, so no
                // half-open timing is recorded.
                Log2.recordTimer(timerContext, timerName, TimerEvent.REMOVE_TIMER, 0);
                // p values 4 and 1 are logged at info level as the peer closing. Any other p value
                // is logged as a warning.
                if (tte.p == 4) {
                    Log2.info("TThreadPoolServiceRouter.TransportBridge", this.label + " closed connection. EOF Reached. Message : " + tte.getMessage(), null);
                } else if (tte.p == 1) {
                    Log2.info("TThreadPoolServiceRouter.TransportBridge", this.label + " closed connection. Socket Not Open. Message : " + tte.getMessage(), null);
                } else {
                    Log2.warn("TThreadPoolServiceRouter.TransportBridge", "Transport error on " + this.label, tte);
                }
            } catch (Exception ex) {
                Log2.recordTimer(timerContext, timerName, TimerEvent.REMOVE_TIMER, 0);
                Log2.warn("TThreadPoolServiceRouter.TransportBridge", "Error occurred during processing of message in "+this.label+" message:"+ex.getMessage(), ex);
            } finally {
                // Calls a() on both transports in every outcome, so ending either direction also
                // ends the pair's use of these transports.
                out.a();
                in.a();
            }
        }
    }

    /**
     * Will use a Timer context or a sequence of Timer contexts per
     * ConnectionHandler instance to record its timers.
     *
     */
    public final class ConnectionHandler implements Runnable {
        /**
         * The accepted client transport. run() requires it to be a TWhisperLinkTransport.
         */
        public final TTransport transport;
        /**
         * Timer context for this handler's timers.
         */
        public TimerContext timerContext = null;

        public ConnectionHandler(TTransport transport) {
            this.transport = transport;
        }

        @Override
        public void run() {
            // Same name serve() used to start the setup timer for this client. On success the
            // handler stops that timer; on a ServerException or TTransportException from wire it
            // removes it.
            String SERVER_CONNECTION_SETUP_TIMER_NAME = timerName(transport, "SERVER_CONNECTION_SETUP_TIME_");
            TTransport target = null;
            try {
                int flags = 0;
                // Allows at most two wiring attempts for regular services. A callback service gets
                // one attempt, because callback is set after the first pass.
                int retryRemaining = 2;
                boolean success = false;
                boolean callback = false;
                // Throwing here goes straight to the outer catch, which calls a() on the
                // transport.
                if (!(transport instanceof TWhisperLinkTransport)) {
                    throw new TTransportException("Wrong TTransport returned from server."
                    + "  Does not implement TWhisperLinkTransport.");
                }
                final TWhisperLinkTransport tLink = (TWhisperLinkTransport) transport;
                registrar.handleConnectionDevice(tLink.getDevice(), tLink.deviceId);

                String sid = tLink.description.sid;
                Description description = null;
                int threadCount;
                // Locks the executor only to read the thread count for the debug log below.
                synchronized (executor) {
                    threadCount = executor.threadCount.get();
                }
                Log2.debug(tag, String.format(
                            "Forwarding connection to Service: %s from Device: %s Connection Id: %s Channel: %s Threads: %d",
                            sid,
                            tLink.device.uuid,
                            tLink.connectionId,
                            tLink.channelName,
                            threadCount), null);
                // Lookup the Description or create a dummy one if necessary.
                description = lookupDescription(sid, tLink);

                // Filled only for regular services whose link carries an associated transport.
                // wire() then bridges that extra pair too.
                TTransport associated = null;
                while (retryRemaining > 0 && !callback && !success) {
                    retryRemaining--;
                    // Re-read on each attempt, but lookupDescription is called once, so both
                    // attempts use the same description object.
                    flags = description.flags;
                    if (DeviceUtil.isCallbackService(description)) {
                        // Found a callback service.
                        target = callbackTransport(tLink, sid, flags);
                        callback = true;
                    } else {
                        target = serviceTransport(tLink, sid, flags);
                        // Asks the registrar for the same sid's channel a second time, to pair it
                        // with the link's associated transport.
                        if (null != tLink.associated) {
                            associated = registrar.getServiceChannel(sid);
                        }
                    }
                    try {
                        // Hands off remaining bridging work to TransportBridge.
                        wire(tLink, target, associated);
                        // Runs only after wire() returned, meaning all bridge tasks were accepted
                        // by the executor.
                        tLink.markConnected();
                        success = true;
                        Log2.recordTimer(timerContext,
                                    SERVER_CONNECTION_SETUP_TIMER_NAME,
                                    TimerEvent.STOP_TIMER, 0);
                    } catch (ServerException se) {
                        Log2.recordTimer(timerContext,
                                    String.format("%s%s_%s", "ROUTER_WPTE_ERROR_CODE_",
                                    se.code, channelName), TimerEvent.COUNTER, 1);
                        Log2.recordTimer(timerContext,
                                    SERVER_CONNECTION_SETUP_TIMER_NAME,
                                    TimerEvent.REMOVE_TIMER, 0);
                        // Maps the ServerException code onto the link status: 1002 gives 503, and
                        // any other code, including the 1001 that wire throws on pool rejection,
                        // gives 500.
                        if (se.code != 1002) {
                            tLink.statusCode = 500;
                        } else {
                            tLink.statusCode = 503;
                        }
                        throw se;
                    } catch (TTransportException tte) {
                        Log2.recordTimer(timerContext,
                                    SERVER_CONNECTION_SETUP_TIMER_NAME,
                                    TimerEvent.REMOVE_TIMER, 0);
                        // p == 1 is the only case that retries. The TTransportException is
                        // swallowed and the loop goes around if attempts remain. Any other p value
                        // sets status 500 and rethrows.
                        if (tte.p == 1) {
                            Log2.debug(tag, "Unable to connect to service, deregistering: " + description, null);
                            if (DeviceUtil.isCallbackService(description)) {
                                Log2.recordTimer(timerContext,
                                        String.format("%s%s_%s", "ROUTER_TTE_ERROR_CODE_",
                                        "CALLBACK_NOT_PRESENT", channelName), TimerEvent.COUNTER, 1);
                                // A callback that cannot be reached is removed from the registry.
                                // The loop then ends because callback is true.
                                registrar.removeServiceById(description.sid);
                            } else {
                                Log2.recordTimer(timerContext,
                                        String.format("%s%s_%s", "ROUTER_TTE_ERROR_CODE_",
                                        "SERVICE_NOT_PRESENT", channelName), TimerEvent.COUNTER, 1);
                                // For a regular service, the description is re-added before the
                                // second attempt. For example, with retryRemaining at 2, the first
                                // failure leaves it at 1 and the loop runs once more; a second
                                // failure leaves 0 and falls through to the 500 below.
                                registrar.addService(description);
                            }
                        } else {
                            Log2.recordTimer(timerContext,
                                    String.format("%s%s_%s", "ROUTER_TTE_ERROR_CODE_",
                                    tte.p, channelName), TimerEvent.COUNTER, 1);
                            tLink.statusCode = 500;
                            throw tte;
                        }
                    }
                }
                // Reached after the loop exits without success, either because the attempts ran
                // out or because a callback was tried once.
                if (!success && (retryRemaining == 0 || callback)) {
                    tLink.statusCode = 500;
                    throw new TTransportException("Can't connect to the service after retry, sid=" + sid);
                }
            } catch (Exception e) {
                // Every failure ends here. Status codes were set on the link earlier, and a() is
                // called on both the target and the client transport.
                Log2.debug(tag, "Connection received but execution failed", e);
                if (target != null) {
                    target.a();
                }
                if (transport != null) {
                    transport.a();
                }
            }
        }

        /**
         * Returns the locally cached description for the sid, or a placeholder with sid
         * "SERVICE_UNKNOWN". Before returning, it runs the gating checks below and sets a status
         * code on the link when one fails.
         */
        public Description lookupDescription(String sid, final TWhisperLinkTransport tLink) throws Exception {
            // Look up the description in the local cache.
            Description retVal = registrar.deviceCache.findService(DeviceUtil.getLocalUuid(), sid);
            // Service not found
            if (null == retVal) {
                // The placeholder keeps default field values, so the checks and the later wiring
                // treat an unknown sid like any other description.
                retVal = new Description();
                retVal.sid = "SERVICE_UNKNOWN";
            }
            String device = tLink.device.uuid;
            // Checks run in order and the first match wins. FLAG_EIGHT with an unknown remote
            // device gives 505. LOCAL access gives 404. A mismatch between EXTERNAL_ENCRYPTION and
            // this router's secure flag gives 404, in either direction. An app-direct link to a
            // service without FLAG_SIXTEEN gives 506.
            boolean reqSymmDiscovery = StringUtil.matches(retVal.flags, ServiceFlags.FLAG_EIGHT);
            Log2.info(tag, "Service: " + retVal.sid + " requires symmetric discovery=" + reqSymmDiscovery, null);
            if (reqSymmDiscovery && null == DeviceUtil.findDevice(device)) {
                tLink.statusCode = 505;
                throw new TTransportException("Incoming connection is from unknown device=" + device);
            } else if (StringUtil.matches(retVal.accessLevel, AccessLevel.LOCAL)) {
                tLink.statusCode = 404;
                throw new TTransportException("Local service "
                            + sid + " can't be executed from remote device!");
            } else if (StringUtil.matches(retVal.security, EncryptionType.EXTERNAL_ENCRYPTION) != ThreadPoolServiceRouter.this.secure) {
                tLink.statusCode = 404;
                throw new TTransportException("This service requires a secure connection.");
            } else if (tLink.appDirect && !StringUtil.matches(retVal.flags, ServiceFlags.FLAG_SIXTEEN)) {
                tLink.statusCode = 506;
                throw new TTransportException("Service does not allow direct application connection");
            }
            return retVal;
        }

        /**
         * Returns the registrar's channel for the sid, first launching the service and waiting for
         * it to register when it has a launcher and is neither a system nor a reserved service.
         */
        public TTransport serviceTransport(final TWhisperLinkTransport tLink, String sid, int flags) throws Exception {
            long timeout = launchTimeoutMillis;
            // A missing launcher is not an error by itself. The code still tries getServiceChannel
            // below and reports 404 if nothing is running.
            ServiceDescriptor launcher = registrar.whisperServices.get(sid);
            boolean systemService = registrar.systemServices.containsKey(sid);
            if (launcher == null) {
                if (!systemService && !DeviceUtil.isReserved(sid)) {
                    Log2.warn("RegistrarService",
                            "Expected startAndWait to launch a service, service not found for: " + sid, null);
                }
            } else if (!systemService && !DeviceUtil.isReserved(sid)) {
                boolean alreadyRunning;
                // Holding the launcher's monitor serialises handlers for the same service. It is
                // also required for launcher.wait below, which releases it while waiting.
                synchronized (launcher) {
                    alreadyRunning = registrar.serviceEntries.containsKey(sid);
                    if (alreadyRunning) {
                        Log2.info("RegistrarService", sid + " is already running. Not starting it again.", null);
                    } else {
                        // The set acts as a launch-in-progress marker. Only the thread whose add
                        // succeeds calls launch(); others just wait.
                        synchronized (registrar.pendingRemovals) {
                            if (registrar.pendingRemovals.add(sid)) {
                                launcher.launch();
                            } else {
                                Log2.info("RegistrarService",
                                        sid + " is already being started. Waiting for it to start.", null);
                            }
                        }
                        // The returned context is not kept; the launch timers below record with a
                        // null context.
                        Log2.newTimerContext();
                        try {
                            long startTime = System.currentTimeMillis();
                            Log2.recordTimer(null, "SERVICE_LAUNCH_TIME_" + sid, TimerEvent.START_TIMER, 0);
                            // The condition remaining > 0 matters because Object.wait(0) would
                            // wait with no time limit. remaining <= timeout ends the wait if the
                            // clock moves backwards and the difference turns negative.
                            long remaining = timeout;
                            // Wait until the service registers itself or the timeout runs out.
                            while (remaining > 0L && remaining <= timeout && !registrar.serviceEntries.containsKey(sid)) {
                                // Trace with a 30000 ms timeout: a wake-up after 12000 ms leaves
                                // 18000; a second after 18000 ms leaves 0, and the loop ends even
                                // if the service has not registered.
                                Log2.info("RegistrarService", "Waiting on service " + sid + " to launch", null);
                                launcher.wait(remaining);
                                long now = System.currentTimeMillis();
                                long diff = now - startTime;
                                remaining -= diff;
                                Log2.info("RegistrarService", "diff=" + diff + ", remaining timeout=" + remaining, null);
                                startTime = now;
                            }
                            // Registration is checked again after the loop, since the loop can end
                            // on time running out and not only on registration.
                            if (!registrar.serviceEntries.containsKey(sid)) {
                                Log2.recordTimer(null, "SERVICE_LAUNCH_TIME_" + sid, TimerEvent.REMOVE_TIMER, 0);
                                Log2.recordTimer(null, "SERVICE_LAUNCH_TIMED_OUT_" + sid, TimerEvent.COUNTER, 1);
                                Log2.warn("RegistrarService", sid + " timed out trying to launch.", null);
                                throw new TTransportException(sid + " timed out trying to launch.");
                            }
                            Log2.recordTimer(null, "SERVICE_LAUNCH_TIME_" + sid, TimerEvent.STOP_TIMER, 0);
                            Log2.info("RegistrarService", sid + " successfully launched, continuing", null);
                        } finally {
                            // The sid is removed from pendingRemovals even on timeout or
                            // exception, so a later connection can try to launch it again.
                            synchronized (registrar.pendingRemovals) {
                                // Runs on success, timeout or exception, so a later connection can
                                // start a new launch for the sid.
                                registrar.pendingRemovals.remove(sid);
                            }
                        }
                    }
                }
                // Logged only when this call performed or waited for a launch, not when the
                // service was already registered.
                if (!alreadyRunning) {
                    Log2.info("RegistrarService", "Service " + sid + " has launched, continuing to process connection",
                            null);
                }
            } else {
                // Reached when a launcher exists but the sid is a system or reserved service. No
                // launch happens, and the code still falls through to the channel lookup.
                Log2.warn("RegistrarService", "Bad SID found attempting to start system service: " + sid, null);
            }
            // The lookup is common to all three branches above. A null result gives status 404 on
            // the link and a TTransportException.
            TTransport target = registrar.getServiceChannel(sid);
            // Service is not running or couldn't be started
            if (null == target) {
                Log2.error(tag, "Service is null: "+sid, null);
                tLink.statusCode = 404;
                throw new TTransportException("No running service found for connection, sid=" + sid);
            }
            return target;
        }

        public TTransport callbackTransport(final TWhisperLinkTransport tLink, String sid, int flags) throws Exception {
            // Found a callback service.
            TTransport target = registrar.getServiceChannel(sid);
            // Service is not running or couldn't be started
            if (null == target) {
                // Remove our stale service from the registry
                registrar.removeServiceById(sid);
                tLink.statusCode = 404;
                throw new TTransportException("No running callback found for connection, sid=" + sid);
            }
            return target;
        }

        /**
         * Copies the link's connection header fields onto a mutable link-type target, optionally
         * adds an internal route auth token, then calls j() on the target and starts the bridge
         * tasks. Pool rejection is turned into ServerException(1001).
         */
        public void wire(final TWhisperLinkTransport tLink, TTransport target, TTransport associated) throws Exception {
            // Copy the connection header values onto the target transport.
            if (target instanceof TWhisperLinkTransport) {
                final TWhisperLinkTransport tTarget = (TWhisperLinkTransport) target;
                // An immutable target keeps its own header values; the code only logs a warning
                // and continues with j() and bridging.
                if (tTarget.mutable) {
                    tTarget.description.sid = tLink.description.sid;
                    tTarget.device.uuid = tLink.device.uuid;
                    tTarget.device.friendlyName = tLink.device.friendlyName;
                    tTarget.device.setDeviceType(tLink.device.deviceType);
                    tTarget.device.setExtProtocolVersion(tLink.device.extProtocolVersion);

                    tTarget.channelName = tLink.channelName;
                    tTarget.remoteInfo = tLink.remoteInfo;
                    tTarget.protocolVersion = tLink.protocolVersion;
                    tTarget.readTimeout = tLink.readTimeout;
                    // pendingToken is cleared rather than copied, while authToken is copied from
                    // the link and may be filled in below if still null.
                    tTarget.pendingToken = null;
                    tTarget.connectionId = tLink.connectionId;
                    tTarget.protocol = tLink.protocol;
                    tTarget.compression = tLink.compression;
                    tTarget.deviceId = tLink.deviceId;
                    tTarget.tlsMode = tLink.tlsMode;
                    tTarget.keepAlive = tLink.keepAlive;
                    tTarget.retryPolicy = tLink.retryPolicy;
                    tTarget.deadline = tLink.deadline;
                    tTarget.authToken = tLink.authToken;
                    tTarget.connInfo = tLink.connInfo;
                    tTarget.appDirect = tLink.appDirect;
                    TTransport transport = tTarget.transport;
                    Log2.info("TWhisperLinkTransport", "isAuthenticationFeatureTransport - transport:" + transport, null);

                    // A token is only added when the wrapped transport reports the authentication
                    // feature and no token was copied from the link.
                    if (transport instanceof FeatureTransport
                        && ((FeatureTransport) transport).isAuthenticationFeature()
                        && tTarget.authToken == null) {
                        // Lookup errors are only logged; a null description then skips the token
                        // with a warning instead of failing the wiring.
                        try {
                            Description desc = null;
                            try {
                                String serviceId = tTarget.description.sid;
                                Device fromDevice = DeviceUtil.getLocalDevice();
                                DescriptionFilter filter = new DescriptionFilter();
                                filter.sid = serviceId;
                                filter.device = fromDevice;
                                desc = DeviceUtil.findDescription(filter);
                            } catch (Exception e) {
                                Log2.error("TWhisperLinkTransport", "quickDescriptionLookup failed.", e);
                            }

                            if (desc == null) {
                                Log2.warn("TWhisperLinkTransport", "Skipping authToken. Failed to create Description during writeConnectionHeaders for service " + tTarget.description.sid, null);
                            } else {
                                // Without a RouteAuthTokenProvider feature the token stays null,
                                // and the connection still proceeds.
                                if (PlatformManager.getInstance().hasFeature(RouteAuthTokenProvider.class)) {
                                    RouteAuthTokenProvider rpTokenProvider = PlatformManager.getInstance().getFeature(RouteAuthTokenProvider.class);
                                    tTarget.authToken = rpTokenProvider.getToken();
                                }
                                // Only "null" or a fixed mask is logged, never the token value.
                                Log2.info("TWhisperLinkTransport", "Set up internal route auth token:" + (tTarget.authToken == null ? "null" : "****"), null);
                            }
                        } catch (TTransportException e) {
                            Log2.error("TWhisperLinkTransport", "cannot generate auth token for internal route", e);
                        }
                    }
                } else {
                    Log2.warn("TWhisperLinkTransport", "Attempting to change header values incorrectly.", null);
                }
            }
            // Open the target before bridging.
            target.j();

            // The connInfo read here comes from the target after j() has run on it.
            if (target instanceof TWhisperLinkTransport) {
                TWhisperLinkTransport tTarget = (TWhisperLinkTransport) target;
                // Only app-direct links get this header. An empty map of capacity 1 is created on
                // demand.
                if (tLink.appDirect) {
                    String connInfo = tTarget.connInfo;
                    if (tLink.headers == null) {
                        tLink.headers = new HashMap<String, String>(1);
                    }
                    tLink.headers.put("x-amzn-app-conn-info", connInfo);
                }
            }
            // Bridge both directions so either side can close the connection.
            try {
                // Two bridges, one per direction, both named by connection id. Each bridge calls
                // a() on both of its ends when it finishes.
                executor.execute("Ext-Svc:" + tLink.connectionId, new TransportBridge(tLink, target, "External->Service Connection Id: " + tLink.connectionId));
                executor.execute("Svc-Ext:" + tLink.connectionId, new TransportBridge(target, tLink, "Service->External Connection Id: " + tLink.connectionId));
                // The third bridge runs only when the registrar returned a channel and the link
                // has an associated transport. It copies in one direction only, and j() is called
                // on the associated channel first.
                if (null != associated && null != tLink.associated) {
                    associated.j();
                    executor.execute("Assoc-Svc:" + tLink.connectionId, new TransportBridge(tLink.associated, associated, "External(Associated)->Service"));
                }
            } catch (RejectedExecutionException e) {
                // Converted into ServerException(1001), which run() maps to status 500.
                Log2.warn(tag, "Transport bridge thread pool full. Connection Id: " + tLink.connectionId + " Cannot execute connection :" + e.getMessage(), null);
                throw new ServerException(1001);
            }
        }
    }
}
