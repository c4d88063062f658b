package service;

import app.discovery.j0_2;
import app.discovery.k0_2;

public final class RegistrarDispatcher extends x3.i_2
{

	public k0_2 registrar;

	public RegistrarDispatcher(x3.i_2.b_2 constructData, k0_2 registrar) {
		super(constructData);

		this.registrar = registrar;
	}

	@Override
	public final k0_2 m(util.Connection<k0_2, j0_2> context) {
		// Every context gets the registrar supplied at construction; n() supplies no context and
		// c() does nothing.
		return registrar;
	}

	@Override
	public final void c(util.Connection<k0_2, j0_2> context) {

	}

	@Override
	public final util.Connection<k0_2, j0_2> n() {
		return null;
	}
}
