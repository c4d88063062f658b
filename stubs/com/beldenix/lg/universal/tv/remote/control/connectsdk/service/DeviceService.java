// Stands in for the vendored TV-connectivity library: the session with one TV over TCP, a line
// protocol of its own (one request line, one answer line: "OK [value]" or "ERROR <why>"), serving
// every capability the app uses. Pairing: "HELLO <client key or ->" is answered "READY <key>
// <capabilities>" or "PIN"; then "PIN <pin>" gets "READY ..." or "ERROR". Every listener is called
// later on the main thread.
package com.beldenix.lg.universal.tv.remote.control.connectsdk.service;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.core.ExternalInputInfo;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.core.Util;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.device.ConnectableDevice;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.device.ConnectableDeviceListener;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.ExternalInputControl;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.KeyControl;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.Launcher;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.MediaControl;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.MouseControl;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.PowerControl;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.TVControl;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.VolumeControl;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.listeners.ResponseListener;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.command.ServiceCommandError;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.sessions.LaunchSession;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * One class here serves every capability over one line protocol, whereas Connect SDK's
 * DeviceService is a base class whose per-platform subclasses each serve their own capabilities.
 */
public class DeviceService implements KeyControl, Launcher, MediaControl, MouseControl, PowerControl,
        TVControl, VolumeControl, ExternalInputControl {
    public enum PairingType { NONE, PIN_CODE }

    /** Client keys the TVs gave on pairing, by device id: with one, a TV asks no PIN again. */
    static final Map<String, String> clientKeys = new ConcurrentHashMap<>();

    private final ConnectableDevice device;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "DeviceService");
        t.setDaemon(true);
        return t;
    });
    private PairingType pairingType = PairingType.NONE;
    private volatile boolean ready;
    private Socket socket;
    private BufferedReader in;
    private PrintWriter out;

    public DeviceService(ConnectableDevice device) {
        this.device = device;
    }

    public boolean isConnected() {
        return ready;
    }

    public void setPairingType(PairingType pairingType) {
        this.pairingType = pairingType;
    }

    public void connect() {
        worker.execute(() -> {
            try {
                close();
                socket = new Socket();
                socket.connect(new InetSocketAddress(device.getIpAddress(), device.getPort()), 5000);
                in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                out = new PrintWriter(socket.getOutputStream(), true);
                paired(request("HELLO " + clientKeys.getOrDefault(device.getId(), "-")));
            } catch (IOException e) {
                failed(e.toString());
            }
        });
    }

    public void sendPairingKey(String pairingKey) {
        worker.execute(() -> {
            try {
                paired(request("PIN " + pairingKey));
            } catch (IOException e) {
                failed(e.toString());
            }
        });
    }

    private void paired(String answer) {
        String[] parts = answer.split(" ", 3);
        if (parts[0].equals("READY") && parts.length == 3) {
            clientKeys.put(device.getId(), parts[1]);
            device.setCapabilities(new ArrayList<>(Arrays.asList(parts[2].split(","))));
            ready = true;
            Util.runOnUI(() -> {
                for (ConnectableDeviceListener l : device.getListeners()) l.onDeviceReady(device);
            });
        } else if (parts[0].equals("PIN") && pairingType == PairingType.PIN_CODE) {
            Util.runOnUI(() -> {
                for (ConnectableDeviceListener l : device.getListeners()) l.onPairingRequired(device, this, PairingType.PIN_CODE);
            });
        } else {
            failed(answer);
        }
    }

    private void failed(String why) {
        close();
        ServiceCommandError error = new ServiceCommandError(why);
        Util.runOnUI(() -> {
            for (ConnectableDeviceListener l : device.getListeners()) l.onConnectionFailed(device, error);
        });
    }

    public void disconnect() {
        worker.execute(() -> {
            boolean wasReady = ready;
            close();
            if (wasReady) {
                Util.runOnUI(() -> {
                    for (ConnectableDeviceListener l : device.getListeners()) l.onDeviceDisconnected(device);
                });
            }
        });
    }

    private void close() {
        ready = false;
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }

    private String request(String line) throws IOException {
        if (socket == null) throw new IOException("not connected");
        out.println(line);
        String answer = in.readLine();
        if (answer == null) throw new EOFException("TV closed the connection");
        return answer;
    }

    /** Sends one request; the listener, if any, gets the TV's answer turned into a value by parse. */
    private <T> void send(String line, ResponseListener<T> listener, Function<String, T> parse) {
        worker.execute(() -> {
            String answer;
            try {
                answer = request(line);
            } catch (IOException e) {
                answer = "ERROR " + e;
                disconnect();
            }
            final String a = answer;
            if (listener != null) Util.runOnUI(() -> {
                if (a.startsWith("OK")) listener.onSuccess(parse.apply(a.length() > 3 ? a.substring(3) : ""));
                else listener.onError(new ServiceCommandError(a));
            });
        });
    }

    private void send(String line, ResponseListener<Object> listener) {
        send(line, listener, value -> value);
    }

    @Override public void ok(ResponseListener<Object> l) { send("KEY OK", l); }
    @Override public void back(ResponseListener<Object> l) { send("KEY BACK", l); }
    @Override public void home(ResponseListener<Object> l) { send("KEY HOME", l); }
    @Override public void up(ResponseListener<Object> l) { send("KEY UP", l); }
    @Override public void down(ResponseListener<Object> l) { send("KEY DOWN", l); }
    @Override public void left(ResponseListener<Object> l) { send("KEY LEFT", l); }
    @Override public void right(ResponseListener<Object> l) { send("KEY RIGHT", l); }
    @Override public void sendKeyCode(KeyCode keyCode, ResponseListener<Object> l) { send("KEYCODE " + keyCode, l); }

    @Override
    public void launchApp(String appId, AppLaunchListener l) {
        send("LAUNCH " + appId, l, sessionId -> new LaunchSession(appId, sessionId, this));
    }

    public void closeLaunchSession(LaunchSession session, ResponseListener<Object> l) {
        send("CLOSE " + session.sessionId, l);
    }

    @Override public void play(ResponseListener<Object> l) { send("MEDIA PLAY", l); }
    @Override public void pause(ResponseListener<Object> l) { send("MEDIA PAUSE", l); }
    @Override public void stop(ResponseListener<Object> l) { send("MEDIA STOP", l); }
    @Override public void rewind(ResponseListener<Object> l) { send("MEDIA REWIND", l); }
    @Override public void fastForward(ResponseListener<Object> l) { send("MEDIA FASTFORWARD", l); }

    @Override public void connectMouse() { send("MOUSE CONNECT", null); }
    @Override public void disconnectMouse() { send("MOUSE DISCONNECT", null); }
    @Override public void move(double dx, double dy) { send("MOUSE MOVE " + dx + " " + dy, null); }
    @Override public void click() { send("MOUSE CLICK", null); }
    @Override public void scroll(double dx, double dy) { send("MOUSE SCROLL " + dx + " " + dy, null); }

    @Override public void powerOff(ResponseListener<Object> l) { send("POWER OFF", l); }
    @Override public void channelUp(ResponseListener<Object> l) { send("CHANNEL UP", l); }
    @Override public void channelDown(ResponseListener<Object> l) { send("CHANNEL DOWN", l); }
    @Override public void volumeUp(ResponseListener<Object> l) { send("VOLUME UP", l); }
    @Override public void volumeDown(ResponseListener<Object> l) { send("VOLUME DOWN", l); }
    @Override public void setMute(boolean isMute, ResponseListener<Object> l) { send("MUTE " + isMute, l); }

    @Override
    public void getExternalInputList(ExternalInputListListener l) {
        send("INPUTS", l, value -> {
            List<ExternalInputInfo> inputs = new ArrayList<>();
            for (String id : value.split(",")) {
                if (id.isEmpty()) continue;
                ExternalInputInfo info = new ExternalInputInfo();
                info.setId(id);
                inputs.add(info);
            }
            return inputs;
        });
    }

    @Override
    public void setExternalInput(ExternalInputInfo input, ResponseListener<Object> l) {
        send("INPUT " + input.getId(), l);
    }
}
