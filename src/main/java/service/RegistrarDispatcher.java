package service;

import app.discovery.RegistrarApiClient;
import app.discovery.RegistrarApi;
import util.Connection;

public final class RegistrarDispatcher extends ServiceGroup
{

	public RegistrarApi registrar;

	public RegistrarDispatcher(ServiceGroup.Config constructData, RegistrarApi registrar) {
		super(constructData);

		this.registrar = registrar;
	}

	@Override
	public final RegistrarApi getRegistrar(Connection<RegistrarApi, RegistrarApiClient> context) {
		// Every context gets the registrar supplied at construction; openContext() supplies no
		// context and release() does nothing.
		return registrar;
	}

	@Override
	public final void release(Connection<RegistrarApi, RegistrarApiClient> context) {

	}

	@Override
	public final Connection<RegistrarApi, RegistrarApiClient> openContext() {
		return null;
	}
}
