/*
 * Turns an id counted from 1 into a 0-based index, so 1 gives 0.
 */
package util;

/** Ordinal of an enum value numbered from 1. */
public final class EnumHelper {
	public static int ordinal(int id) {
		return id - 1;
	}
}
