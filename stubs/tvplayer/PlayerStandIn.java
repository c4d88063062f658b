/*
 * Keeps one shared player state (catalogue, loaded source, held position, start time and
 * callbacks) and answers binary-protocol calls against it. serve starts a daemon accept thread
 * that gives each accepted transport its own daemon thread, which loops process until a TException
 * ends it and then closes the transport. process reads the whole call and its arguments outside
 * the lock, then answers while holding this object's monitor, so calls from separate connections
 * change the state one at a time. A known call gets a reply message holding a field 0 result, a
 * field 1 error struct, or neither. An unknown call name gets an exception message instead.
 * Position is held while not playing; while playing it is derived from the time since the last
 * start or seek, capped at the media's length.
 */
package tvplayer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.discovery.DeviceCallback;
import thrift.TProtocol;
import thrift.TBinaryProtocol;
import thrift.TMessage;
import player.simple.MediaInfo;
import player.simple.SimplePlayerException;
import thrift.TField;
import thrift.TException;
import thrift.TTransportException;
import thrift.TTransport;
import thrift.TServerSocket;
import thrift.TProcessor;
import thrift.TApplicationException;
import thrift.TProtocolUtil;

/**
 * Stands in for the remote media player on the TV that player.simple.SimplePlayerClient talks to.
 * It serves the same eleven calls over the runtime's binary protocol from its own state: a catalogue
 * of the media it holds (source -> length in ms), the loaded source, a play clock and
 * the registered status callbacks. Its own numbering: states 0 idle, 1 loaded, 2 playing, 3 paused,
 * 4 stopped; errors 1 bad argument (unknown source, seek out of range), 2 wrong state (nothing
 * loaded); seek mode 0 absolute, 1 relative. Run: {@code main(host, port, source=ms...)} on loopback.
 */
public final class PlayerStandIn implements TProcessor {

    private static final TField SUCCESS_I64 = new TField((byte) 10, (short) 0);
    private static final TField SUCCESS_STRUCT = new TField((byte) 12, (short) 0);
    private static final TField ERROR = new TField((byte) 12, (short) 1);

    private final Map<String, Long> catalogue;
    private final List<DeviceCallback> callbacks = new ArrayList<>();
    private String source;
    private String metadata;
    private String extras;
    private int state;
    private long position;
    private long playingSince;

    public PlayerStandIn(Map<String, Long> catalogue) {
        this.catalogue = new HashMap<>(catalogue);
    }

    /** Accepts connections on the server transport, each served on its own thread until it closes. */
    public Thread serve(final TServerSocket server) {
        server.listen();
        Thread acceptor = new Thread(() -> {
            while (true) {
                final TTransport client;
                try {
                    client = server.accept();
                } catch (TTransportException e) {
                    return;
                }
                Thread connection = new Thread(() -> {
                    TBinaryProtocol protocol = new TBinaryProtocol(client);
                    try {
                        while (process(protocol, protocol)) {
                            // one call per round
                        }
                    } catch (TException closed) {
                        // peer gone
                    } finally {
                        client.close();
                    }
                }, "player-conn");
                connection.setDaemon(true);
                connection.start();
            }
        }, "player-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return acceptor;
    }

    @Override
    public boolean process(TBinaryProtocol in, TBinaryProtocol out) {
        TMessage call = in.readMessageBegin();
        Map<Short, Object> args = readArgs(in);
        in.readMessageEnd();
        synchronized (this) {
            answer(call, args, out);
        }
        return true;
    }

    private void answer(TMessage call, Map<Short, Object> args, TProtocol out) {
        Object result = null;
        Object[] error = null;
        switch (call.name) {
            case "setMediaSource":
                Long length = catalogue.get((String) args.get((short) 1));
                if (length == null) {
                    error = new Object[] {1, "Unknown media source: " + args.get((short) 1)};
                    break;
                }
                source = (String) args.get((short) 1);
                metadata = (String) args.get((short) 2);
                extras = (String) args.get((short) 5);
                position = 0;
                state = 1;
                if (Boolean.TRUE.equals(args.get((short) 3))) {
                    start();
                }
                break;
            case "play":
                error = needSource();
                if (error == null && (state != 2 || now() >= catalogue.get(source))) {
                    position = now();
                    start();
                }
                break;
            case "pause":
            case "stop":
                error = needSource();
                if (error == null) {
                    position = now();
                    state = call.name.equals("pause") ? 3 : 4;
                    if (state == 4) {
                        position = 0;
                    }
                }
                break;
            case "seek":
                error = needSource();
                if (error == null) {
                    long target = (Long) args.get((short) 2) + ((Integer) args.get((short) 1) == 1 ? now() : 0);
                    if (target < 0 || target > catalogue.get(source)) {
                        error = new Object[] {1, "Seek out of range: " + target};
                    } else {
                        position = target;
                        playingSince = System.currentTimeMillis();
                    }
                }
                break;
            case "getPosition":
                error = needSource();
                result = error == null ? now() : null;
                break;
            case "getDuration":
                error = needSource();
                result = error == null ? catalogue.get(source) : null;
                break;
            case "getMediaInfo":
                error = needSource();
                result = error == null ? new String[] {source, metadata, extras} : null;
                break;
            case "getStatus":
                result = new int[] {state == 2 && now() >= catalogue.get(source) ? 4 : state};
                break;
            case "addStatusCallback":
                if (args.get((short) 1) != null) {
                    callbacks.add((DeviceCallback) args.get((short) 1));
                }
                break;
            case "removeStatusCallback":
                callbacks.remove(args.get((short) 1));
                break;
            default:
                out.writeMessageBegin(new TMessage(call.name, (byte) 3, call.seqid));
                new TApplicationException(1, "Invalid method name: '" + call.name + "'").write(out);
                out.writeMessageEnd();
                out.transport.flush();
                return;
        }
        out.writeMessageBegin(new TMessage(call.name, (byte) 2, call.seqid));
        out.writeStructBegin();
        if (result instanceof Long) {
            out.writeFieldBegin(SUCCESS_I64);
            out.writeI64((Long) result);
            out.writeFieldEnd();
        } else if (result instanceof String[]) {
            String[] info = (String[]) result;
            out.writeFieldBegin(SUCCESS_STRUCT);
            writeStrings(out, new TField[] {MediaInfo.SOURCE_FIELD_DESC, MediaInfo.METADATA_FIELD_DESC,
                    MediaInfo.EXTRA_FIELD_DESC}, info);
            out.writeFieldEnd();
        } else if (result instanceof int[]) {
            out.writeFieldBegin(SUCCESS_STRUCT);
            out.writeStructBegin();
            out.writeFieldBegin(player.simple.PlayerStatus.STATE_FIELD_DESC);
            out.writeI32(((int[]) result)[0]);
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeFieldEnd();
        }
        if (error != null) {
            out.writeFieldBegin(ERROR);
            out.writeStructBegin();
            out.writeFieldBegin(SimplePlayerException.ERROR_FIELD_DESC);
            out.writeI32((Integer) error[0]);
            out.writeFieldEnd();
            writeField(out, SimplePlayerException.MESSAGE_FIELD_DESC, (String) error[1]);
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
        out.writeMessageEnd();
        out.transport.flush();
    }

    public synchronized int callbackCount() {
        return callbacks.size();
    }

    private Object[] needSource() {
        return source == null ? new Object[] {2, "No media source set"} : null;
    }

    private void start() {
        if (position >= catalogue.get(source)) {
            position = 0;
        }
        playingSince = System.currentTimeMillis();
        state = 2;
    }

    /** The play clock: the held position, plus the time played since, up to the media's length. */
    private long now() {
        if (state != 2) {
            return position;
        }
        return Math.min(catalogue.get(source), position + System.currentTimeMillis() - playingSince);
    }

    /** Reads an args struct: strings, bools, i32, i64 and a DeviceCallback struct by id; skips the rest. */
    private static Map<Short, Object> readArgs(TProtocol in) {
        Map<Short, Object> args = new HashMap<>();
        in.readStructBegin();
        while (true) {
            TField field = in.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            switch (field.type) {
                case 2: args.put(field.id, in.readBool()); break;
                case 8: args.put(field.id, in.readI32()); break;
                case 10: args.put(field.id, in.readI64()); break;
                case 11: args.put(field.id, in.readString()); break;
                case 12:
                    DeviceCallback callback = new DeviceCallback();
                    callback.read(in);
                    args.put(field.id, callback);
                    break;
                default: TProtocolUtil.skip(in, field.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
        return args;
    }

    private static void writeStrings(TProtocol out, TField[] fields, String[] values) {
        out.writeStructBegin();
        for (int i = 0; i < fields.length; i++) {
            writeField(out, fields[i], values[i]);
        }
        out.writeFieldStop();
        out.writeStructEnd();
    }

    private static void writeField(TProtocol out, TField field, String value) {
        if (value != null) {
            out.writeFieldBegin(field);
            out.writeString(value);
            out.writeFieldEnd();
        }
    }

    /** Runs the stand-in on host:port (loopback) with the given catalogue entries, e.g. movie.mp4=60000. */
    public static void main(String[] args) throws InterruptedException {
        Map<String, Long> catalogue = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] entry = args[i].split("=", 2);
            catalogue.put(entry[0], Long.parseLong(entry[1]));
        }
        TServerSocket server = new TServerSocket(new InetSocketAddress(args[0], Integer.parseInt(args[1])));
        System.out.println("player stand-in on " + args[0] + ":" + server.getPort() + " holding " + catalogue);
        new PlayerStandIn(catalogue).serve(server).join();
    }
}
