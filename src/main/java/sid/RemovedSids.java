package sid;

import java.util.HashSet;

/** Sids removed since the last announcement. */
public final class RemovedSids extends HashSet<Object> {
}
