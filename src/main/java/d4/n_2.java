package d4;

/** The registrar's description under the short name service/* calls. */
public final class n_2 {
	public static app.discovery.Description q() {
		return util.DeviceUtil.createDefaultDescription();
	}
}
