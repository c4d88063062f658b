package app.discovery;

import thrift.TBinaryProtocol;

/** Client of a device manager over a protocol. */
public final class DeviceServiceClient extends handler.ServiceClient {
	public DeviceServiceClient(TBinaryProtocol protocol) {
		super(protocol);
	}

	/** Makes device-manager clients. */
	public static final class Factory implements ma.k_2<DeviceServiceClient> {
		@Override
		public DeviceServiceClient a(TBinaryProtocol protocol) {
			return new DeviceServiceClient(protocol);
		}
	}
}
