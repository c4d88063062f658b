/*
 * Serves RegistrarApi calls by dispatching them reflectively to the given registrar through
 * ServiceProcessor.
 */
package handler;

import app.discovery.RegistrarApi;

/** Serves the registrar's calls. */
public final class RegistrarProcessor extends ServiceProcessor {
	public RegistrarProcessor(discovery.RegistrarClient registrar) {
		super(RegistrarApi.class, registrar);
	}
}
