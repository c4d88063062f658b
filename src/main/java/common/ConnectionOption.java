/*
 * A plain holder built from a mutable Builder whose public fields are copied once in the
 * constructor, so reassigning the builder's fields later does not change the option.
 */
package common;

import app.discovery.Route;

/** An option of a service connection; "FILTERED_CHANNELS" makes it use only the given route. */
public final class ConnectionOption {
	public final String key;
	public final Route value;

	public ConnectionOption(Builder builder) {
		this.key = builder.key;
		this.value = builder.value;
	}

	public static final class Builder {
		public String key;
		public Route value;
	}
}
