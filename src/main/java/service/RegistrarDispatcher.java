package service;

import app.discovery.j0_2;
import app.discovery.k0_2;
import util.Connection;

public final class RegistrarDispatcher extends ServiceGroup
{

	public k0_2 registrar;

	public RegistrarDispatcher(ServiceGroup.Config constructData, k0_2 registrar) {
		super(constructData);

		this.registrar = registrar;
	}

	@Override
	public final k0_2 getRegistrar(Connection<k0_2, j0_2> context) {
		// Every context gets the registrar supplied at construction; openContext() supplies no
		// context and release() does nothing.
		return registrar;
	}

	@Override
	public final void release(Connection<k0_2, j0_2> context) {

	}

	@Override
	public final Connection<k0_2, j0_2> openContext() {
		return null;
	}
}
