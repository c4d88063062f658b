package discovery;

import java.util.List;

import app.discovery.Description;

/** Contains pending changes. */
public final class PendingChanges {
    /** Map of changes. */
    public SidDelta changes;
    /** Set when the changes were swapped out; cleared by applyChanges. */
    public boolean pending;

    /**
     * The constructor's monitor is never contended, so the lock here only orders the writes.
     */
    public PendingChanges() {
        synchronized (this) {
            changes = new SidDelta();
            pending = false;
        }
    }

    /** Applies bulk changes to this pending changes. A local service can't be both added and removed. */
    public final synchronized boolean applyChanges(List<Description> newServices) {
        for (Description desc : newServices) {
            // if this has been previously removed, don't add service under added
            // rather, remove from removed
            if (changes.removed.contains(desc.sid)) {
                // A sid that is pending removal is cancelled rather than also listed as added, so
                // no sid is in both lists.
                changes.removed.remove(desc.sid);
            } else {
                changes.added.add(desc);
            }
        }

        // report whether the changes were swapped out since the last call
        if (pending) {
            // Returns true only on the first call after a swapChanges; later calls return false
            // until the next swap.
            pending = false;
            return true;
        }
        return false;
    }

    /** Swap changes and returns the previously-held one. */
    public final synchronized SidDelta swapChanges() {
        SidDelta delta = changes;
        changes = new SidDelta();
        // Marks that a delta was handed out, so the next applyChanges reports true.
        pending = true;
        return delta;
    }
}
