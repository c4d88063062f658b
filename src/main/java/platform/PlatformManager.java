package platform;

/** The platform of this process, for callers that ask it for features. */
public final class PlatformManager {
	private final k3.n_2 platform;

	private PlatformManager(k3.n_2 platform) {
		this.platform = platform;
	}

	public static PlatformManager getPlatform() {
		return new PlatformManager(k3.n_2.f);
	}

	public boolean hasFeature(Class<?> feature) {
		return platform.j(feature);
	}

	public <X> X getFeature(Class<X> feature) {
		return platform.f(feature);
	}
}
