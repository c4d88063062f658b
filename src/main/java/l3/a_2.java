package l3;

import java.util.ArrayList;

/** Listeners told of network changes; c is also their lock. */
public final class a_2 {
	public final ArrayList<n3.d_2> c = new ArrayList<n3.d_2>();
}
