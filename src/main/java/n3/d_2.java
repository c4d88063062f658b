package n3;

/** Listener of network changes. */
public interface d_2 {
	void a();
}
