/*
 * Calls the registrar over a Thrift binary protocol; registrar() gives the RegistrarApi view of
 * this client, and Factory builds one client per protocol.
 */
package app.discovery;

import thrift.TBinaryProtocol;
import thrift.TProtocol;
import thrift.TServiceClientFactory;

/** Client of the registrar over a protocol. */
public final class RegistrarApiClient extends handler.ServiceClient {
	public RegistrarApiClient(TBinaryProtocol protocol) {
		super(protocol);
	}

	/** The registrar answered over the protocol. */
	public RegistrarApi registrar() {
		return as(RegistrarApi.class);
	}

	/** Makes registrar clients. */
	public static final class Factory implements TServiceClientFactory<RegistrarApiClient> {
		@Override
		public RegistrarApiClient create(TProtocol protocol) {
			// A protocol other than TBinaryProtocol fails this cast with ClassCastException.
			return new RegistrarApiClient((TBinaryProtocol) protocol);
		}
	}
}
