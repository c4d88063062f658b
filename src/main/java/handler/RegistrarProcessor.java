package handler;

/** Serves the registrar's calls. */
public final class RegistrarProcessor extends ServiceProcessor {
	public RegistrarProcessor(discovery.RegistrarClient registrar) {
		super(app.discovery.DeviceService2.class, registrar);
	}
}
