package app.discovery;

/** Client of the registrar over a protocol. */
public final class j0_2 extends handler.ServiceClient {
	public j0_2(app.media.ea0 protocol) {
		super(protocol);
	}

	/** The registrar answered over the protocol. */
	public DeviceService2 registrar() {
		return as(DeviceService2.class);
	}

	/** Makes registrar clients. */
	public static final class Factory implements ma.k_2<j0_2> {
		@Override
		public j0_2 a(app.media.ea0 protocol) {
			return new j0_2(protocol);
		}
	}
}
