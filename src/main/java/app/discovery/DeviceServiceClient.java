package app.discovery;

/** Client of a device manager over a protocol. */
public final class DeviceServiceClient extends handler.ServiceClient {
	public DeviceServiceClient(app.media.ea0 protocol) {
		super(protocol);
	}

	/** Makes device-manager clients. */
	public static final class Factory implements ma.k_2<DeviceServiceClient> {
		@Override
		public DeviceServiceClient a(app.media.ea0 protocol) {
			return new DeviceServiceClient(protocol);
		}
	}
}
