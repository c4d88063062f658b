package app.discovery;

import thrift.TBinaryProtocol;
import thrift.TProtocol;
import thrift.TServiceClientFactory;

/** Client of the registrar over a protocol. */
public final class j0_2 extends handler.ServiceClient {
	public j0_2(TBinaryProtocol protocol) {
		super(protocol);
	}

	/** The registrar answered over the protocol. */
	public DeviceService2 registrar() {
		return as(DeviceService2.class);
	}

	/** Makes registrar clients. */
	public static final class Factory implements TServiceClientFactory<j0_2> {
		@Override
		public j0_2 create(TProtocol protocol) {
			return new j0_2((TBinaryProtocol) protocol);
		}
	}
}
