/*
 * Parses an endpoint filter's key-value map into typed accessors. It gives filters value equality,
 * so they can key FilterRegistry's maps.
 */
package discovery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An endpoint filter as subscribers send it: the sid ("ServiceId"), whether only this account's
 * devices count ("SameAccount"), the channels to use ("Channels", comma separated), whether it
 * starts a timed search ("TimedSearch") and on which transports ("ActiveTransports").
 */
public class SearchFilter {
	/** Channels on which devices are found without searching. */
	public static final Collection<String> PASSIVE_CHANNELS = Collections.unmodifiableList(Arrays.asList("cloud"));

	public final Map<String, String> filterMap;
	public final Map<String, String> params;
	/** False when the filter does not say. */
	public final Boolean sameAccount;

	public SearchFilter(Map<String, String> filterMap) {
		this.filterMap = filterMap;
		// Getters, equals and hashCode read this copy, so later changes to the caller's map do not
		// reach them.
		this.params = new HashMap<String, String>(filterMap);
		String same = filterMap.get("SameAccount");
		// Boolean.valueOf gives true only for "true" in any letter case; null or any other text
		// gives false.
		this.sameAccount = Boolean.valueOf(same);
	}

	public String getSid() {
		return params.get("ServiceId");
	}

	public boolean isSameAccount() {
		return sameAccount != null && sameAccount.booleanValue();
	}

	public boolean isTimedSearch() {
		// An absent value, or any value other than "true" in any case, means no timed search.
		return Boolean.parseBoolean(params.get("TimedSearch"));
	}

	public List<String> getActiveTransports() {
		return parseChannels(params.get("ActiveTransports"));
	}

	/** The comma-separated names as a new list; none for null or empty text. */
	public List<String> parseChannels(String text) {
		List<String> channels = new ArrayList<String>();
		if (text != null) {
			// For example, " inet, ,cloud" yields [inet, cloud]: names are trimmed and blank
			// pieces are dropped.
			for (String name : text.split(",")) {
				if (!name.trim().isEmpty()) {
					channels.add(name.trim());
				}
			}
		}
		return channels;
	}

	@Override
	public boolean equals(Object other) {
		// Equality and hash use only params, so two filters with the same entries share one
		// FilterRegistry key and its subscribers.
		return other instanceof SearchFilter && params.equals(((SearchFilter) other).params);
	}

	@Override
	public int hashCode() {
		return params.hashCode();
	}

	@Override
	public String toString() {
		return "SearchFilter" + params;
	}
}
