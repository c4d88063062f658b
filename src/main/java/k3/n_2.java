package k3;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import app.discovery.Description;
import container.ServiceRef;
import channel.Channel;
import channel.TransportFactory;

/**
 * Base of the platform manager: the one platform of the process (f), its environment (b) and
 * context (a), its internal channels (c), external transports (d) and network listeners (e).
 */
public abstract class n_2 implements container.ServiceContainer {
	public static n_2 f;

	public Object a;
	public l_2 b;
	public Map<String, Channel> c;
	public Map<String, TransportFactory> d;
	public final l3.a_2 e = new l3.a_2();

	protected n_2() {
		synchronized (n_2.class) {
			f = this;
		}
	}

	public abstract <T extends s_2<?>> void a(l_2<T> environment);

	/** The internal channel of that name for the service. */
	public Channel g(Description service, String channel) {
		return c.get(channel);
	}

	public abstract void k(d4.f_2 event);

	/** Starts the external transports. */
	public void l() throws ma.g_2 {
		for (TransportFactory transport : d.values()) {
			transport.start();
		}
	}

	/** Stops the external transports. */
	public void m() {
		for (TransportFactory transport : d.values()) {
			transport.stop();
		}
	}

	/** Name of the default internal channel. */
	public String d() {
		return "memory";
	}

	/** True when the environment registered an implementation of the feature. */
	public boolean j(Class feature) {
		return b != null && !b.k().b(feature).isEmpty();
	}

	/** The first registered implementation of the feature, or null. */
	public <X> X f(Class<X> feature) {
		List found = b == null ? null : b.k().b(feature);
		return found == null || found.isEmpty() ? null : feature.cast(found.get(0));
	}

	/** Package name of the app the platform runs in. */
	public String c() {
		return ((s_2<?>) a).getPackageName();
	}

	public String getPackageName() {
		return c();
	}

	@Override
	public Supplier<ServiceRef> find(final Class<? extends service.ServiceBinder> binderType) {
		return new Supplier<ServiceRef>() {
			@Override
			public ServiceRef get() {
				service.ServiceBinder binder = f(binderType);
				return binder == null ? null : binder.getBinder();
			}
		};
	}
}
