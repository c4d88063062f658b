package strings;

/** Appends a part to a separated list. */
public final class Joiner {
	/** Appends part to list, with separator between it and earlier parts. */
	public static String join(StringBuilder list, String part, String separator) {
		if (list.length() != 0) {
			list.append(separator);
		}
		return list.append(part).toString();
	}
}
