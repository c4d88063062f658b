/*
 * One static check. A null value always fails, since isInstance is false for null.
 */
package preconditions;

/** Argument checks. */
public final class Checks {
	/** Fails unless the value is an instance of the type. */
	public static void checkRequirement(Object value, Class<?> type) {
		if (!type.isInstance(value)) {
			throw new IllegalArgumentException("Expected " + type.getSimpleName() + " but got " + value);
		}
	}
}
