/*
 * Supplies the Android pieces the platform manager loads, and keeps one running platform per
 * process. The static start() takes the app context and builds an environment and a
 * PlatformManager. It lets the manager load the environment, puts the services declared in XML
 * into the registrar, starts the platform and then listens for connectivity broadcasts; stop()
 * undoes these steps. Both methods are synchronized on the class and share the static current
 * environment, so at most one platform is live, and a start for a different context first stops
 * the old one. The channel, transport, explorer and feature maps are filled here and handed out as
 * the same instances on every request.
 */
package service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import app.cytebex.AuthDataDbHelper;
import app.cytebex.ServiceDescription;
import app.cytebex.WhisperlinkConfigParser;
import channel.InetTransportFactory;
import channel.InternalChannel;
import com.beldenix.lg.universal.tv.remote.control.R;
import discovery.DiscoveryTarget;
import discovery.MdnsExplorer;
import discovery.RegistrarClient;
import platform.FeatureRegistry;
import storage.HashServicesProvider;
import transport.UdpTransportFactory;
import util.DeviceUtil;
import util.Log2;
import channel.Channel;
import channel.TransportFactory;
import platform.PlatformContext;
import platform.NetworkEvent;

/**
 * The platform's environment on Android: internal channels "memory" and "cache", the "inet"
 * transport and the "mdns" explorer on the address the settings name, the UDP data channel as a
 * feature, the auth-record database with the services-hash store, and the services the app
 * declares in res/xml/whisperplay.xml. start() brings the platform of this process up once, for
 * the app's context; stop() takes it down.
 */
public final class AndroidPlatformEnvironment implements PlatformEnvironment<AndroidPlatformEnvironment.AppContext>,
		app.ui.style.DescriptionProvider {

	/** The app's context as the platform holds it. */
	public static final class AppContext implements PlatformContext<Context> {
		public final Context context;

		AppContext(Context context) {
			this.context = context;
		}

		@Override
		public Context getContext() {
			return context;
		}

		@Override
		public String getPackageName() {
			return context.getPackageName();
		}
	}

	/**
	 * The environment whose platform is running, or null; it is read and written only inside the
	 * synchronized start() and stop().
	 */
	private static AndroidPlatformEnvironment current;

	public final Context context;
	public final FeatureRegistry features = new FeatureRegistry();
	public final Map<String, Channel> channels = new HashMap<String, Channel>();
	public final Map<String, TransportFactory> externalTransports = new HashMap<String, TransportFactory>();
	public final Map<String, DiscoveryTarget> explorers = new HashMap<String, DiscoveryTarget>();
	public AuthDataDbHelper authData;
	private PlatformManager platform;
	private BroadcastReceiver networkReceiver;

	public AndroidPlatformEnvironment(Context context) {
		this.context = context;
	}

	/** Starts the platform for the app, unless it already runs for this context. */
	public static synchronized PlatformManager start(Context context) {
		// Uses the application context so that starts from different components of the app compare
		// equal below; the given context is used when there is none.
		Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
		if (current != null) {
			// An identity comparison: a second start for the same app returns the running platform
			// without loading anything again.
			if (current.context == app) {
				return current.platform;
			}
			// A different context replaces the running platform rather than sharing it.
			stop();
		}
		AndroidPlatformEnvironment environment = new AndroidPlatformEnvironment(app);
		PlatformManager platform = new PlatformManager();
		environment.platform = platform;
		platform.load(environment);
		// Declared services go into the registrar after load() and before start(), so they are
		// already present when the platform starts.
		environment.loadDeclaredServices(platform.getRegistrar());
		platform.start();
		environment.listenToNetwork();
		// Recorded only after every step has succeeded; if one throws, current stays null and a
		// later start builds from scratch.
		current = environment;
		Log2.info("AndroidPlatformEnvironment", "Platform started for " + app.getPackageName(), null);
		return platform;
	}

	/** Stops the running platform, if any. */
	public static synchronized void stop() {
		if (current == null) {
			return;
		}
		AndroidPlatformEnvironment environment = current;
		// Cleared before teardown, so a later start() builds a fresh platform even if a step below
		// throws.
		current = null;
		// The receiver is unregistered first, so no connectivity event reaches the platform while
		// it stops.
		if (environment.networkReceiver != null) {
			environment.context.unregisterReceiver(environment.networkReceiver);
		}
		environment.platform.stop();
		// Closed after the platform has stopped; it is null when openStorage() never ran.
		if (environment.authData != null) {
			environment.authData.close();
		}
	}

	@Override
	public void initialize() {
		// Both internal channels go into the one map that getInternalChannels returns.
		channels.put("memory", new InternalChannel("memory"));
		channels.put("cache", new InternalChannel("cache"));
		// One host setting serves both the inet transport's address and the mdns explorer, so the
		// two always agree.
		String host = context.getString(R.string.platform_host);
		int port = context.getResources().getInteger(R.integer.platform_port);
		externalTransports.put("inet", new InetTransportFactory(host, port));
		explorers.put("mdns", new MdnsExplorer(host));
	}

	@Override
	public void applySettings() {
		// Sets the static address that DeviceUtil advertises, taken from the same resource that
		// initialize() reads.
		DeviceUtil.localHost = context.getString(R.string.platform_host);
		DeviceUtil.friendlyName = Build.MODEL == null ? "Android" : Build.MODEL;
	}

	@Override
	public AppContext getPlatformContext() {
		// Wraps the stored app context in a new holder on each call.
		return new AppContext(context);
	}

	@Override
	public void openStorage() {
		authData = new AuthDataDbHelper(context);
		authData.openDatabase();
		// The hash store is registered only when opening left a shared database handle; otherwise
		// that feature is absent.
		if (AuthDataDbHelper.database != null) {
			features.add(new HashServicesProvider(AuthDataDbHelper.database));
		}
	}

	@Override
	public void registerFeatures() {
		features.add(new UdpTransportFactory());
	}

	@Override
	public void onDefaultChannelRequested() {
	}

	@Override
	public Map<String, Channel> getInternalChannels(AppContext context) {
		// The argument is ignored: every caller gets the same live map, so a change to it shows
		// for all callers.
		return channels;
	}

	@Override
	public Map<String, TransportFactory> getExternalTransports(AppContext context) {
		return externalTransports;
	}

	@Override
	public FeatureRegistry getFeatures() {
		return features;
	}

	@Override
	public Map<String, RegistrarService> getServices() {
		// Returns a new empty map on each call; services the app declares reach the registrar
		// through loadDeclaredServices instead.
		return new HashMap<String, RegistrarService>();
	}

	@Override
	public Map<String, DiscoveryTarget> getTransports() {
		return explorers;
	}

	/** Hands the services declared in res/xml/whisperplay.xml to the registrar, by sid. */
	public void loadDeclaredServices(RegistrarClient registrar) {
		XmlResourceParser parser = context.getResources().getXml(R.xml.whisperplay);
		WhisperlinkConfigParser config = new WhisperlinkConfigParser(context, this);
		try {
			// A parse failure is logged, not thrown, and whatever config.services holds afterwards
			// is still registered below.
			config.parse(parser, context.getPackageName());
		} catch (Exception e) {
			Log2.error("AndroidPlatformEnvironment", "Cannot read whisperplay.xml", e);
		}
		for (Object item : config.services) {
			if (item != null) {
				ServiceDescription service = (ServiceDescription) item;
				// Keyed by the service's name; a later entry with the same name replaces the
				// earlier one.
				registrar.whisperServices.put(service.getName(), service);
			}
		}
	}

	/** Hands connectivity changes to the platform. */
	private void listenToNetwork() {
		networkReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				// A missing connectivity manager, or no active network, is reported as
				// disconnected.
				ConnectivityManager manager = (ConnectivityManager) receiverContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
				boolean connected = network != null && network.isConnected();
				// The event is built from the active network's state at the time of the broadcast,
				// not from the intent's extras.
				platform.onNetworkEvent(new NetworkEvent(false, connected, connected));
			}
		};
		// Registered on the app context; stop() unregisters it through that same context.
		context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
