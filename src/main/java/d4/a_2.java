package d4;

import thrift.TServiceClient;
import thrift.TServiceClientFactory;

/** A client connection under the short name the dispatcher uses. */
public class a_2<N, T extends TServiceClient> extends util.Connection<N, T> {
	public a_2(app.discovery.DeviceCallback callback, TServiceClientFactory<T> factory) {
		super(callback, factory);
	}
}
