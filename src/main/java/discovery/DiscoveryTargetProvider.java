package discovery;

/**
 * Supplies discovery targets.
 */
public interface DiscoveryTargetProvider {
	/**
	 * Returns every target this provider supplies.
	 */
	DiscoveryTarget[] getTargets();
}
