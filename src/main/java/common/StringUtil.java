/*
 * Null-safe string tests, concatenation helpers and bit-mask checks over Thrift enum values.
 */
package common;

import thrift.TEnum;

/** String and bit-mask helpers of the platform. */
public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		// Unlike isEmpty, whitespace counts as nothing here: "  " is blank but not empty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEqual(String a, String b) {
		// Two nulls are equal; null and any string are not.
		return a == null ? b == null : a.equals(b);
	}

	/** The parts joined with nothing between them. */
	public static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	/** Appends part to list, with separator between it and earlier parts. */
	public static String join(StringBuilder list, String part, String separator) {
		// Example: list "a", part "b" and separator "," give "a,b"; the given builder itself is
		// changed and keeps that text.
		if (list.length() != 0) {
			list.append(separator);
		}
		return list.append(part).toString();
	}

	/** True when the value's bits are all set in the mask; a value of 0 is set in every mask. */
	public static boolean matches(int bits, TEnum value) {
		// Example: bits 6 with value 2 give true; with value 5 they give false, since 6 & 5 is 4.
		return (bits & value.getValue()) == value.getValue();
	}

	/** ORs the values into one mask. */
	public static int toSet(TEnum[] values) {
		int mask = 0;
		for (TEnum value : values) {
			mask |= value.getValue();
		}
		return mask;
	}
}
