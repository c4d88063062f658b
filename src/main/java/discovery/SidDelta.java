/*
 * Holds sid changes in one of two shapes picked by constructor: kind 0 starts with two empty sets,
 * kind 1 wraps an AddedSids; build turns both fields into a SidDiffResult.
 */
package discovery;

import java.util.HashSet;
import java.util.Set;
import preconditions.Checks;
import sid.AddedSids;
import sid.RemovedSids;
import sid.SidDiffResult;

// kind 0 holds two sets of added and removed sids; kind 1 collects the parts of a SidDiffResult.
public final class SidDelta {
    public Set added;
    public Set removed;
    public final int kind;

    public SidDelta() {
        this.kind = 0;
        this.added = new HashSet<>();
        this.removed = new HashSet<>();
    }

    public SidDelta(AddedSids addedSids) {
        this.kind = 1;
        this.added = addedSids;
    }

    public final SidDiffResult build() {
        // The kind 1 constructor leaves removed unassigned, so here it comes from the public
        // field.
        Checks.checkRequirement((RemovedSids) removed, RemovedSids.class);
        return new SidDiffResult((AddedSids) added, (RemovedSids) removed);
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0 -> {return "added=" + added + ", removed sid(s)=" + removed;}
            // Kind 1 falls back to Object's default string.
            default -> {return super.toString();}
        }
    }
}
