package k3;

import java.util.Map;
import channel.Channel;
import channel.TransportFactory;

/**
 * The environment the platform runs in. The platform calls b(), d(), o(), p() in that order while
 * it initializes, then takes the internal channels from l() and the external transports from j().
 */
public interface l_2<T extends s_2<?>> {
	/** Applies the environment's settings. */
	void b();

	/** The context the platform runs in. */
	T d();

	/** Opens the environment's storage. */
	void o();

	/** Registers the environment's features in k(). */
	void p();

	/** Called when the default internal channel is asked for. */
	void e();

	/** The internal channels by name. */
	Map<String, Channel> l(T context);

	/** The external transports by channel name. */
	Map<String, TransportFactory> j(T context);

	/** The registered features. */
	FeatureRegistry k();
}
