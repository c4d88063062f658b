// Stands in for the vendored TV-connectivity library: finds TVs with a UDP search. Each round sends
// "SEARCH" to every address the setting (system property) "connectsdk.search" names, a comma list
// of host:port (default: port 17300 on 127.0.0.1 and ::1); on a phone that is the network's
// multicast search group, in every run and test here it is loopback. A TV answers "TV <id> <tcp port> <name>".
package com.beldenix.lg.universal.tv.remote.control.connectsdk.discovery;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.core.Util;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.device.ConnectableDevice;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.command.ServiceCommandError;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {
    public enum PairingLevel { OFF, ON }

    public static final String SEARCH_SETTING = "connectsdk.search";
    /** One search round; a TV silent for MISSED_ROUNDS rounds is removed. */
    static final int ROUND_MILLIS = 1000;
    static final int MISSED_ROUNDS = 3;

    private static DiscoveryManager instance;

    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ConnectableDevice> devices = new ConcurrentHashMap<>();
    private final Map<String, Integer> missedRounds = new ConcurrentHashMap<>();
    /** Devices told to the listeners since the last start(); others are told as added. */
    private final Set<String> announced = ConcurrentHashMap.newKeySet();
    private volatile List<InetSocketAddress> searchTargets = new ArrayList<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private Thread searchThread;

    /**
     * The manager is created on first use here, whereas Connect SDK's getInstance throws unless
     * DiscoveryManager.init(Context) was called first.
     */
    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            instance = new DiscoveryManager();
        }
        return instance;
    }

    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        // The level is stored but never read in this stub, so it changes nothing, whereas in
        // Connect SDK it decides whether services may ask the user to pair.
        this.pairingLevel = pairingLevel;
    }

    /** Registers the TV search, reading its addresses from the setting. */
    public void registerDefaultDeviceTypes() {
        // Only the search addresses are read here, whereas Connect SDK registers its device
        // service and discovery provider classes at this point.
        List<InetSocketAddress> targets = new ArrayList<>();
        for (String target : System.getProperty(SEARCH_SETTING, "127.0.0.1:17300,[::1]:17300").split(",")) {
            int colon = target.lastIndexOf(':');
            String host = target.substring(0, colon).trim().replace("[", "").replace("]", "");
            targets.add(new InetSocketAddress(host, Integer.parseInt(target.substring(colon + 1).trim())));
        }
        searchTargets = targets;
    }

    /** Starts the search, or, when it runs, tells every TV that answers again as added. */
    public synchronized void start() {
        announced.clear();
        if (searchThread == null) {
            searchThread = new Thread(this::search, "DiscoveryManager");
            searchThread.setDaemon(true);
            searchThread.start();
        }
    }

    /** Ends the search after its current round; start() begins a new one. */
    public synchronized void stop() {
        searchThread = null;
    }

    private synchronized boolean searching() {
        return searchThread == Thread.currentThread();
    }

    private void search() {
        byte[] buffer = new byte[512];
        try (DatagramSocket socket = new DatagramSocket()) {
            while (searching()) {
                Set<String> answered = ConcurrentHashMap.newKeySet();
                byte[] search = "SEARCH".getBytes(StandardCharsets.UTF_8);
                IOException sendError = null;
                int sent = 0;
                for (InetSocketAddress target : searchTargets) {
                    try {
                        socket.send(new DatagramPacket(search, search.length, target));
                        sent++;
                    } catch (IOException e) {
                        sendError = e;
                    }
                }
                if (sent == 0 && sendError != null) {
                    throw sendError;
                }
                long end = System.currentTimeMillis() + ROUND_MILLIS;
                for (long left = ROUND_MILLIS; left > 0; left = end - System.currentTimeMillis()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.setSoTimeout((int) left);
                    try {
                        socket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    String[] answer = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split(" ", 4);
                    if (answer.length == 4 && answer[0].equals("TV")) {
                        answered.add(answer[1]);
                        found(answer[1], answer[3], packet.getAddress().getHostAddress(), Integer.parseInt(answer[2]));
                    }
                }
                for (String id : devices.keySet()) {
                    if (!answered.contains(id) && missedRounds.merge(id, 1, Integer::sum) >= MISSED_ROUNDS) {
                        ConnectableDevice device = devices.remove(id);
                        missedRounds.remove(id);
                        announced.remove(id);
                        Util.runOnUI(() -> {
                            for (DiscoveryManagerListener l : listeners) l.onDeviceRemoved(this, device);
                        });
                    }
                }
            }
        } catch (IOException e) {
            synchronized (this) {
                if (searching()) searchThread = null;
            }
            ServiceCommandError error = new ServiceCommandError(e.toString());
            Util.runOnUI(() -> {
                for (DiscoveryManagerListener l : listeners) l.onDiscoveryFailed(this, error);
            });
        }
    }

    private void found(String id, String name, String ip, int port) {
        missedRounds.put(id, 0);
        ConnectableDevice device = devices.get(id);
        if (device == null) {
            device = new ConnectableDevice(id, name, ip, port);
            devices.put(id, device);
        } else {
            device.update(name, ip, port);
        }
        final ConnectableDevice d = device;
        final boolean added = announced.add(id);
        Util.runOnUI(() -> {
            for (DiscoveryManagerListener l : listeners) {
                if (added) l.onDeviceAdded(this, d);
                else l.onDeviceUpdated(this, d);
            }
        });
    }
}
