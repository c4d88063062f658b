package d4;

/** A client connection under the short name the dispatcher uses. */
public class a_2<N, T extends ma.j_2> extends util.Connection<N, T> {
	public a_2(app.discovery.DeviceCallback callback, ma.k_2<T> factory) {
		super(callback, factory);
	}
}
