/*
 * Wraps an inner transport with a one-line text handshake and works in one of three modes. A
 * client built by client() writes the URL-encoded header on open() and fails unless the server
 * answers with status 200. A server built by accept() parses that header into the description,
 * device and connection fields. It then sends its status exactly once: 200 on markConnected() or
 * on its first write, or an error on close. PLAIN transports made by the public constructor skip
 * all of this and only pass reads and writes through. statusSent and statusCode are guarded by the
 * instance lock that markConnected, write and close share.
 */
package transport;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import app.discovery.Description;
import app.discovery.Device;
import app.discovery.Route;
import thrift.TTransportException;
import thrift.TTransport;

/**
 * A connection that starts with a header naming the service it is for. A client sends the header
 * line {@code WL1 sid=..&uuid=..} and waits for the status line {@code WL1 <code>}; the server
 * reads the header into the fields below and answers 200 once the connection is wired to the
 * service, or its error status when it closes without. A transport made with the constructor only
 * carries the fields: it sends and reads no header.
 */
public class TWhisperLinkTransport extends Transport implements channel.WrappedTransport {
	/**
	 * The mode is fixed at construction and checked by open, write, close and sendStatus.
	 */
	private static final int PLAIN = 0;
	private static final int SERVER = 1;
	private static final int CLIENT = 2;
	/**
	 * Both the header line and the status line start with this token followed by a space.
	 */
	private static final String MAGIC = "WL1";

	public TTransport transport;
	public Description description;
	public Device device;
	public String channelName;
	public String connectionId;
	public boolean mutable;
	public String remoteInfo;
	public String protocolVersion;
	public String pendingToken;
	public boolean keepAlive;
	public String protocol;
	public int readTimeout;
	public String compression;
	public String tlsMode;
	public String connInfo;
	/** The services hash of the connecting device. */
	public String deviceId;
	public int statusCode;
	public TTransport associated;
	public String retryPolicy;
	public String deadline;
	public String authToken;
	public boolean appDirect;
	public Map<String, String> headers;

	private final int mode;
	/**
	 * Set once the status line has gone out; it keeps a server from sending a second status.
	 */
	private boolean statusSent;

	public TWhisperLinkTransport(TTransport transport, Description description, Device device, String channelName,
			String connectionId, boolean mutable, String remoteInfo, String protocolVersion, String pendingToken,
			boolean keepAlive, String protocol, int readTimeout, String compression, String tlsMode, String connInfo) {
		this(PLAIN, transport);
		// A null description or device becomes an empty one, so later reads of their fields need
		// no null check.
		this.description = description == null ? new Description() : description;
		this.device = device == null ? new Device() : device;
		this.channelName = channelName;
		this.connectionId = connectionId;
		this.mutable = mutable;
		this.remoteInfo = remoteInfo;
		this.protocolVersion = protocolVersion;
		this.pendingToken = pendingToken;
		this.keepAlive = keepAlive;
		this.protocol = protocol;
		this.readTimeout = readTimeout;
		this.compression = compression;
		this.tlsMode = tlsMode;
		this.connInfo = connInfo;
	}

	private TWhisperLinkTransport(int mode, TTransport transport) {
		this.mode = mode;
		this.transport = transport;
	}

	/**
	 * A client connection from this device to the sid over an opened-on-open inner transport; the
	 * header names the device and, when given, its route on the channel.
	 */
	public static TWhisperLinkTransport client(TTransport inner, String sid, Device from, String channel, String connectionId) {
		TWhisperLinkTransport link = new TWhisperLinkTransport(CLIENT, inner);
		link.description = new Description();
		// Only the sid is set; the header sends nothing else from the description.
		link.description.sid = sid;
		link.device = from;
		link.channelName = channel;
		link.connectionId = connectionId;
		return link;
	}

	/** Reads the header of an accepted connection. */
	public static TWhisperLinkTransport accept(TTransport inner, String channel) {
		TWhisperLinkTransport link = new TWhisperLinkTransport(SERVER, inner);
		link.channelName = channel;
		String line = readLine(inner);
		// Any other first line closes the inner transport and fails with type 1.
		if (!line.startsWith(MAGIC + " ")) {
			inner.close();
			throw error(1, "Not a connection header: " + line);
		}
		Map<String, String> fields = decode(line.substring(MAGIC.length() + 1));
		link.description = new Description();
		link.description.sid = fields.get("sid");
		link.device = new Device();
		link.device.uuid = fields.get("uuid");
		link.device.friendlyName = fields.get("name");
		if (fields.containsKey("type")) {
			// A non-numeric type fails with NumberFormatException rather than with a transport
			// exception.
			link.device.setDeviceType(Integer.parseInt(fields.get("type")));
		}
		if (fields.containsKey("host")) {
			Route route = new Route();
			route.ipv4 = fields.get("host");
			// A host without a port also fails here, because parseInt receives null.
			route.setUnsecurePort(Integer.parseInt(fields.get("port")));
			// The peer's route is stored under this server's channel name.
			link.device.putRoute(channel, route);
		}
		link.connectionId = fields.get("conn");
		link.deviceId = fields.get("hash");
		// Any value other than exactly "true", including a missing one, means false.
		link.appDirect = "true".equals(fields.get("direct"));
		link.authToken = fields.get("token");
		return link;
	}

	public Device getDevice() {
		return device;
	}

	/** Tells the client that the connection reaches its service. */
	public synchronized void markConnected() {
		statusCode = 200;
		// Sends nothing if a status has already gone out, for example after an earlier write.
		sendStatus();
	}

	@Override
	public String getName() {
		// Null unless the public constructor was given a value for it.
		return remoteInfo;
	}

	@Override
	public boolean isOpen() {
		return transport != null && transport.isOpen();
	}

	@Override
	public void open() {
		// A client's inner transport may be passed in unopened; it is opened here, before the
		// header is sent.
		if (!transport.isOpen()) {
			transport.open();
		}
		if (mode == CLIENT) {
			// Insertion order fixes the order of the fields on the wire.
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("sid", description.sid);
			if (device != null) {
				fields.put("uuid", device.uuid);
				fields.put("name", device.friendlyName);
				fields.put("type", String.valueOf(device.deviceType));
				Route route = device.routes == null ? null : device.routes.get(channelName);
				if (route != null && route.ipv4 != null) {
					fields.put("host", route.ipv4);
					fields.put("port", String.valueOf(route.unsecurePort));
				}
			}
			fields.put("conn", connectionId);
			// Null values, such as an unset deviceId or authToken, are left out of the header by
			// encode().
			fields.put("hash", deviceId);
			fields.put("direct", String.valueOf(appDirect));
			fields.put("token", authToken);
			// For example, sid "a b" and conn "7" with no device give the line WL1
			// sid=a+b&conn=7&direct=false.
			writeLine(MAGIC + " " + encode(fields));
			String status = readLine(transport);
			// "WL1 200" gives 200, and trim() drops a trailing carriage return; a line without the
			// prefix gives 0, and a non-numeric code throws NumberFormatException.
			statusCode = status.startsWith(MAGIC + " ") ? Integer.parseInt(status.substring(MAGIC.length() + 1).trim()) : 0;
			if (statusCode != 200) {
				transport.close();
				// Any code other than 200, including 0, closes the inner transport and is thrown
				// as the server's code.
				throw new exceptions.ServerException(statusCode);
			}
		}
	}

	@Override
	public void close() {
		synchronized (this) {
			// Only a server that has not answered yet, and can still write, sends a status on
			// close.
			if (mode == SERVER && !statusSent && transport.isOpen()) {
				// Closing without having connected counts as an error: 0 or 200 becomes 500, while
				// a code set earlier, for example 404, is sent as it is.
				if (statusCode == 0 || statusCode == 200) {
					statusCode = 500;
				}
				try {
					sendStatus();
				} catch (RuntimeException e) {
					util.Log2.debug("TWhisperLinkTransport", "Status not sent: " + e.getMessage(), null);
				}
			}
		}
		transport.close();
	}

	@Override
	public int read(byte[] buf, int off, int len) {
		return transport.read(buf, off, len);
	}

	@Override
	public void write(byte[] buf, int off, int len) {
		if (mode == SERVER) {
			synchronized (this) {
				// A server's first data write implies success, so 200 goes out ahead of the data.
				if (!statusSent) {
					statusCode = 200;
					sendStatus();
				}
			}
		}
		transport.write(buf, off, len);
	}

	@Override
	public void flush() {
		transport.flush();
	}

	private void sendStatus() {
		// Clients and plain transports never send a status; a server sends at most one.
		if (mode == SERVER && !statusSent) {
			statusSent = true;
			writeLine(MAGIC + " " + statusCode);
		}
	}

	private void writeLine(String line) {
		// Each line ends with a single newline and is flushed at once, so the peer can read it
		// before any data follows.
		byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
		transport.write(bytes, 0, bytes.length);
		transport.flush();
	}

	private static String readLine(TTransport in) {
		StringBuilder line = new StringBuilder();
		byte[] one = new byte[1];
		while (true) {
			// End of stream, or a read that returns nothing, before the newline fails with type 4.
			if (in.read(one, 0, 1) <= 0) {
				throw error(4, "Connection closed in its header");
			}
			// Reading one byte at a time stops exactly at the newline, leaving every byte after
			// the header to the protocol layer.
			if (one[0] == '\n') {
				// Each byte was stored as a char from 0 to 255; ISO-8859-1 turns these back into
				// the same bytes, which are then decoded as UTF-8, so multi-byte characters come
				// through intact.
				return new String(line.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			}
			line.append((char) (one[0] & 0xff));
		}
	}

	private static String encode(Map<String, String> fields) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> field : fields.entrySet()) {
				// Null values are skipped; for example, {sid=x, uuid=null, conn=7} becomes
				// sid=x&conn=7.
				if (field.getValue() != null) {
					sb.append(sb.length() == 0 ? "" : "&").append(field.getKey()).append('=')
							.append(URLEncoder.encode(field.getValue(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this wrap only satisfies the checked
			// signature.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static Map<String, String> decode(String text) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		try {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				// Pairs without '=' or with an empty name are skipped; a repeated name keeps its
				// last value.
				if (eq > 0) {
					fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return fields;
	}

	private static TTransportException error(int type, String message) {
		return new TTransportException(type, message);
	}
}
