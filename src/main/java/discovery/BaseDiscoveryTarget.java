/*
 * Gives empty bodies for the lifecycle calls, so a subclass overrides only those it needs; any
 * other DiscoveryTarget methods stay abstract.
 */
package discovery;

/** An explorer that does nothing on the calls it does not override. */
public abstract class BaseDiscoveryTarget implements DiscoveryTarget {
	@Override
	public void begin() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void finish() {
	}

	@Override
	public void cancelSearch() {
	}

	@Override
	public void release() {
	}

	@Override
	public void reset() {
	}

	@Override
	public void pause() {
	}
}
