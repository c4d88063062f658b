package channel;

import androidx.activity.result.d_2;
import app.discovery.Route;
import platform.NetworkEvent;
import thrift.TTransport;
import thrift.TTransportException;

/** Makes the transports of one external channel (its scheme) and describes their routes. */
public interface TransportFactory extends ConfigSource {
	String describeTransport(d_2 serverTransport, boolean listen);

	Route findRoute(String connectionInfo, TTransport transport);

	String formatRoute(Route route);

	String getConnectionInfo(TTransport transport) throws TTransportException;

	Route getDefaultRoute();

	/** The secure server transport. */
	d_2 getListenTransport();

	String getScheme();

	/** The plain server transport. */
	d_2 getServerTransport();

	boolean isReliable();

	boolean isSecure();

	TTransport newTransport(ConnectionRequest request);

	void onEvent(NetworkEvent event);

	Route parseRoute(String connectionInfo) throws TTransportException;

	void start();

	void stop();

	TTransport createTransport(ConnectionRequest request);

	int compareTo(Object another);
}
