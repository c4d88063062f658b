/*
 * Pairs the added and removed sid sets of one announcement; both references are fixed at
 * construction.
 */
package sid;

/** The sids added and removed since the last announcement. */
public final class SidDiffResult {
	public final AddedSids added;
	public final RemovedSids removed;

	public SidDiffResult(AddedSids added, RemovedSids removed) {
		this.added = added;
		this.removed = removed;
	}
}
