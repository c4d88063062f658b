/*
 * Creates a DescriptionFilter, setting only its sid from the argument.
 */
package util;

/** A filter that matches every device: no sid, no device. */
public final class MatchAllFilter extends app.discovery.DescriptionFilter {
	public MatchAllFilter(String sid) {
		this.sid = sid;
	}
}
