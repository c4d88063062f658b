package x3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.discovery.j0_2;
import app.discovery.k0_2;
import channel.InternalChannel;
import service.PlatformManager;
import channel.Channel;

/**
 * Runs a group of services: s() binds each one's processor to the internal channels and registers
 * it, then starts them all; u() undoes this. Both run on the caller's thread.
 */
public abstract class i_2 {

	/** The services to run, the thread count and the name of the group. */
	public static class b_2 {
		public final List services;
		public int f;
		public String e;

		public b_2(List services) {
			this.services = services;
		}
	}

	public final b_2 data;

	protected i_2(b_2 data) {
		this.data = data;
	}

	/** The registrar reached through the context. */
	public abstract k0_2 m(util.Connection<k0_2, j0_2> context);

	/** Releases the context. */
	public abstract void c(util.Connection<k0_2, j0_2> context);

	/** A context to reach the registrar, or null. */
	public abstract util.Connection<k0_2, j0_2> n();

	/** Starts the services. */
	public void s() {
		util.Connection<k0_2, j0_2> context = n();
		try {
			m(context);
			Map<String, Channel> channels = PlatformManager.getInstance().internalChannels;
			for (Object item : data.services) {
				d_2 service = (d_2) item;
				List<String> served = new ArrayList<String>();
				for (Channel channel : channels.values()) {
					if (service.e(channel) == 1) {
						served.add(channel.getChannelName());
					}
				}
				InternalChannel.bind(service.a.sid, service.getProcessor());
				service.G(served);
				util.Log2.debug(data.e, "Registered " + service.a.sid + " on " + served, null);
			}
			// Started only once all are registered: starting the registrar takes its pending changes.
			for (Object item : data.services) {
				((d_2) item).onServiceStart();
			}
		} finally {
			c(context);
		}
	}

	/** Stops the services. */
	public void u() {
		for (Object item : data.services) {
			d_2 service = (d_2) item;
			service.onServiceStop();
			InternalChannel.unbind(service.a.sid);
			discovery.RegistrarClient registrar = PlatformManager.getInstance().getRegistrar();
			if (registrar != null) {
				registrar.removeServiceById(service.a.sid);
			}
		}
	}
}
