package d4;

/** The network change under the short name service/* uses. */
public final class f_2 extends common.Event {
	public f_2(boolean bt, boolean inet, boolean cloud) {
		super(bt, inet, cloud);
	}
}
