/*
 * Immutable value with a single flag, fixed once in the constructor.
 */
package discovery;

/** A network change as one explorer sees it: whether its own channel is available. */
public final class StateChange {
	public final boolean available;

	public StateChange(boolean available) {
		this.available = available;
	}
}
