package service;

import app.discovery.RegistrarApiClient;
import app.discovery.RegistrarApi;

public final class RegistrarDispatcher extends x3.i_2
{

	public RegistrarApi registrar;

	public RegistrarDispatcher(x3.i_2.b_2 constructData, RegistrarApi registrar) {
		super(constructData);

		this.registrar = registrar;
	}

	@Override
	public final RegistrarApi m(d4.a_2<RegistrarApi, RegistrarApiClient> context) {
		// Every context gets the registrar supplied at construction; n() supplies no context and
		// c() does nothing.
		return registrar;
	}

	@Override
	public final void c(d4.a_2<RegistrarApi, RegistrarApiClient> context) {

	}

	@Override
	public final d4.a_2<RegistrarApi, RegistrarApiClient> n() {
		return null;
	}
}
