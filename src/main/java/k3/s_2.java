package k3;

/** The context the platform runs in, as its environment hands it over. */
public interface s_2<C> {
	C getContext();

	String getPackageName();
}
