// Stands in for a TV on the network, the device the TV-connectivity library (connectsdk) talks to.
// Settings (system properties): tv.address (127.0.0.1), tv.port (TCP, 17301), tv.search.port (UDP,
// 17300), tv.name, tv.pin, tv.inputs (comma list). It answers the search, asks for the PIN, answers
// each request from its own state and prints every request it receives.
package tvstandin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a networked TV for the connectsdk library: a UDP loop answers each "SEARCH" datagram with
 * this instance's id, TCP port and name, and every accepted TCP connection gets its own daemon
 * thread that reads one request per line and writes one answer line. A session is paired by
 * "HELLO" with the current client key or by "PIN" with the right PIN; a correct PIN issues a new
 * key shared by all sessions, so older keys then get "PIN" back. Unpaired requests get an error,
 * and a wrong PIN ends the connection. Paired requests go through the synchronized answer method,
 * which changes the volatile TV state. Every line is also kept in requests.
 */
public final class TvStandIn {
    static final String CAPABILITIES = "KeyControl.OK,KeyControl.Back,KeyControl.Home,KeyControl.Up,"
            + "KeyControl.Down,KeyControl.Left,KeyControl.Right,KeyControl.KeyCode,Launcher.Application.List,"
            + "MediaControl.Play,MediaControl.Pause,MediaControl.Stop,MediaControl.Rewind,MediaControl.FastForward,"
            + "PowerControl.Off,TVControl.Channel.Up,TVControl.Channel.Down,VolumeControl.UpDown,"
            + "VolumeControl.Mute.Set,ExternalInputControl.List,ExternalInputControl.Set,MouseControl.Move";

    public final String id = UUID.randomUUID().toString();
    public final String name;
    public final String pin;
    public final List<String> inputs;
    public final DatagramSocket searchSocket;
    public final ServerSocket server;
    /** Every request received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public volatile String input;
    public volatile int volume = 10;
    public volatile boolean muted;
    public volatile int channel = 1;
    public volatile boolean powerOn = true;
    public volatile String runningApp;
    private int sessions;
    private volatile String clientKey;

    public TvStandIn(Properties settings) throws IOException {
        InetAddress address = InetAddress.getByName(settings.getProperty("tv.address", "127.0.0.1"));
        name = settings.getProperty("tv.name", "TV stand-in");
        pin = settings.getProperty("tv.pin", "1234");
        inputs = Arrays.asList(settings.getProperty("tv.inputs", "HDMI1,HDMI2,AV").split(","));
        input = inputs.get(0);
        searchSocket = new DatagramSocket(new InetSocketAddress(address, Integer.parseInt(settings.getProperty("tv.search.port", "17300"))));
        server = new ServerSocket(Integer.parseInt(settings.getProperty("tv.port", "17301")), 5, address);
    }

    public static void main(String[] args) throws IOException {
        TvStandIn tv = new TvStandIn(System.getProperties());
        tv.daemon(tv::answerSearches);
        System.out.println(tv.name + ": search on " + tv.searchSocket.getLocalSocketAddress() + ", TCP on " + tv.server.getLocalSocketAddress() + ", PIN " + tv.pin);
        tv.acceptSessions();
    }

    public TvStandIn start() {
        daemon(this::answerSearches);
        daemon(this::acceptSessions);
        return this;
    }

    public void close() throws IOException {
        searchSocket.close();
        server.close();
    }

    private void daemon(Runnable run) {
        Thread t = new Thread(run, name);
        t.setDaemon(true);
        t.start();
    }

    private void answerSearches() {
        byte[] buffer = new byte[512];
        while (!searchSocket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                searchSocket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                System.out.println(name + " <- " + request + " from " + packet.getSocketAddress());
                if (request.equals("SEARCH")) {
                    byte[] answer = ("TV " + id + " " + server.getLocalPort() + " " + name).getBytes(StandardCharsets.UTF_8);
                    searchSocket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void acceptSessions() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                daemon(() -> session(socket));
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void session(Socket socket) {
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            boolean paired = false;
            for (String line; (line = in.readLine()) != null; ) {
                requests.add(line);
                System.out.println(name + " <- " + line);
                String[] r = line.split(" ", 2);
                String arg = r.length > 1 ? r[1] : "";
                String answer;
                if (r[0].equals("HELLO") || r[0].equals("PIN")) {
                    paired = r[0].equals("HELLO") ? arg.equals(clientKey) : arg.equals(pin);
                    if (paired && r[0].equals("PIN")) clientKey = UUID.randomUUID().toString();
                    answer = paired ? "READY " + clientKey + " " + CAPABILITIES : r[0].equals("HELLO") ? "PIN" : "ERROR wrong PIN";
                } else if (!paired) {
                    answer = "ERROR not paired";
                } else {
                    answer = answer(r[0], arg);
                }
                out.println(answer);
                System.out.println(name + " -> " + answer);
                if (answer.equals("ERROR wrong PIN")) return;
            }
        } catch (IOException e) {
            // the app went away
        }
    }

    private synchronized String answer(String request, String arg) {
        switch (request) {
            case "KEY":
            case "KEYCODE":
            case "MEDIA":
            case "MOUSE":
                return "OK";
            case "VOLUME":
                volume = Math.max(0, Math.min(100, volume + (arg.equals("UP") ? 1 : -1)));
                return "OK " + volume;
            case "MUTE":
                muted = Boolean.parseBoolean(arg);
                return "OK " + muted;
            case "CHANNEL":
                channel = Math.max(1, channel + (arg.equals("UP") ? 1 : -1));
                return "OK " + channel;
            case "POWER":
                powerOn = false;
                return "OK";
            case "LAUNCH":
                runningApp = arg;
                return "OK " + (++sessions);
            case "CLOSE":
                runningApp = null;
                return "OK";
            case "INPUTS":
                return "OK " + String.join(",", inputs);
            case "INPUT":
                if (!inputs.contains(arg)) return "ERROR no input " + arg;
                input = arg;
                return "OK " + input;
            default:
                return "ERROR unknown request " + request;
        }
    }
}
