package sid;

import java.util.HashSet;

/** Sids added since the last announcement. */
public final class AddedSids extends HashSet<Object> {
}
