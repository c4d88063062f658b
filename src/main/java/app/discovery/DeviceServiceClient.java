/*
 * Calls a device manager over a Thrift binary protocol; Factory builds one client per protocol.
 */
package app.discovery;

import thrift.TBinaryProtocol;
import thrift.TProtocol;
import thrift.TServiceClientFactory;

/** Client of a device manager over a protocol. */
public final class DeviceServiceClient extends handler.ServiceClient {
	public DeviceServiceClient(TBinaryProtocol protocol) {
		super(protocol);
	}

	/** Makes device-manager clients. */
	public static final class Factory implements TServiceClientFactory<DeviceServiceClient> {
		@Override
		public DeviceServiceClient create(TProtocol protocol) {
			// Because of the cast, a protocol other than TBinaryProtocol fails here with
			// ClassCastException.
			return new DeviceServiceClient((TBinaryProtocol) protocol);
		}
	}
}
