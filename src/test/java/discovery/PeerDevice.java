/*
 * Supplies the platform with everything it loads: two internal channels, an inet transport factory
 * and an mdns explorer, all on loopback, with empty hooks for the rest. main runs this as a child
 * process. It loads and starts the platform, registers and advertises its service, then turns each
 * line of standard input into a registrar call and prints the reply on standard output for the
 * parent test. The static registrar and discoverAndSearch helpers are also used by the in-process
 * tests on the app's own platform.
 */
package discovery;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jmdns.ServiceInfo;

import app.discovery.Description;
import app.discovery.Device;
import app.discovery.RegistrarApi;
import app.discovery.RegistrarApiClient;
import thrift.TBinaryProtocol;
import channel.InetTransportFactory;
import channel.InternalChannel;
import platform.FeatureRegistry;
import service.PlatformEnvironment;
import service.PlatformManager;
import service.RegistrarService;
import transport.Transport;
import util.DeviceUtil;
import channel.Channel;
import channel.TransportFactory;
import platform.PlatformContext;

/**
 * A second device for the tests: the platform in a plain Java process on 127.0.0.1 with the
 * "mdns" explorer, discoverable and searching, with service "peer.echo". Prints "READY uuid", then
 * reads commands: "add SID", "remove SID", "list" (prints "LIST uuid=sid,sid;..." of the other
 * devices it knows), "port UUID" (prints the port that the device's record resolves to now); stops
 * the platform at the end of its input.
 */
public final class PeerDevice implements PlatformEnvironment<PeerDevice> , PlatformContext<Object> {
	/**
	 * Filled by initialize and returned by the getters as they are, so the platform works on these
	 * same maps.
	 */
	final Map<String, Channel> channels = new HashMap<String, Channel>();
	final Map<String, TransportFactory> transports = new HashMap<String, TransportFactory>();
	final Map<String, DiscoveryTarget> explorers = new HashMap<String, DiscoveryTarget>();
	final FeatureRegistry features = new FeatureRegistry();

	public static void main(String[] args) throws Exception {
		// Set before the platform is created.
		DeviceUtil.friendlyName = "Peer";
		PlatformManager platform = new PlatformManager();
		// The platform is loaded with this object as its environment before it is started.
		platform.load(new PeerDevice());
		platform.start();
		RegistrarApi registrar = registrar(platform);
		registrar.updateService(new Description("peer.echo", 0, (short) 1), Arrays.asList("memory"));
		discoverAndSearch(registrar);
		// The parent blocks on this first line and takes the uuid that follows the six-character
		// READY prefix.
		System.out.println("READY " + DeviceUtil.getLocalUuid());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Runs until the parent closes standard input. The platform is then stopped and the
		// process exits.
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.split(" ");
			if ("add".equals(words[0])) {
				registrar.updateService(new Description(words[1], 0, (short) 1), Arrays.asList("memory"));
			} else if ("remove".equals(words[0])) {
				// Removal goes through addService, which takes a service off this device, as
				// PlatformTest also checks.
				registrar.addService(new Description(words[1], 0, (short) 1));
			} else if ("list".equals(words[0])) {
				StringBuilder list = new StringBuilder("LIST ");
				for (Device device : registrar.findDevices(null)) {
					// Skips this device, so only other devices are listed. Each entry is
					// uuid=sid,sid,; and keeps its trailing commas.
					if (!DeviceUtil.isLocalDevice(device)) {
						list.append(device.uuid).append('=');
						for (Description service : registrar.getServicesOf(device)) {
							list.append(service.sid).append(',');
						}
						list.append(';');
					}
				}
				System.out.println(list);
			} else if ("port".equals(words[0])) {
				// Reads the record for the given uuid straight from the explorer's JmDNS instance,
				// so the port printed is what mDNS resolves at that moment.
				ServiceInfo record = ((MdnsExplorer) platform.transports.get("mdns")).jmdns.getServiceInfo(MdnsExplorer.TYPE, words[1]);
				System.out.println(record == null ? "none" : record.getPort());
			}
		}
		platform.stop();
		System.exit(0);
	}

	/** The registrar of this process, over its in-process channel. */
	public static RegistrarApi registrar(PlatformManager platform) {
		// Opens the registrar sid over the inet channel of the local default description. The
		// transport must be open before the client is built on it.
		Transport toRegistrar = platform.getChannel(DeviceUtil.createDefaultDescription(), "inet")
				.openChannel(DeviceUtil.REGISTRAR_SID, 0);
		toRegistrar.open();
		return new RegistrarApiClient(new TBinaryProtocol(toRegistrar)).registrar();
	}

	/** Makes this device discoverable on "mdns" and searches there. */
	public static void discoverAndSearch(RegistrarApi registrar) {
		List<String> mdns = Arrays.asList("mdns");
		registrar.configure(true, 0, mdns);
		registrar.setServiceState(null, mdns, false);
	}

	@Override
	public void initialize() {
		// Services in the tests register on memory and cache. Port 0 lets the system choose a free
		// port.
		channels.put("memory", new InternalChannel("memory"));
		channels.put("cache", new InternalChannel("cache"));
		transports.put("inet", new InetTransportFactory("127.0.0.1", 0));
		explorers.put("mdns", new MdnsExplorer("127.0.0.1"));
	}

	@Override
	public Map<String, RegistrarService> getServices() {
		// This device has no system services of its own, and each call returns a new empty map.
		return new HashMap<String, RegistrarService>();
	}

	@Override
	public Map<String, DiscoveryTarget> getTransports() {
		// The explorers are what the platform exposes as transports, which main relies on when it
		// looks up mdns.
		return explorers;
	}

	@Override
	public void applySettings() {
	}

	@Override
	public PeerDevice getPlatformContext() {
		return this;
	}

	@Override
	public void openStorage() {
	}

	@Override
	public void registerFeatures() {
	}

	@Override
	public void onDefaultChannelRequested() {
	}

	@Override
	public Map<String, Channel> getInternalChannels(PeerDevice context) {
		return channels;
	}

	@Override
	public Map<String, TransportFactory> getExternalTransports(PeerDevice context) {
		return transports;
	}

	@Override
	public FeatureRegistry getFeatures() {
		return features;
	}

	@Override
	public Object getContext() {
		return this;
	}

	@Override
	public String getPackageName() {
		return "peer.device";
	}
}
