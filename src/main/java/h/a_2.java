package h;

/** Concatenation helper. */
public final class a_2 {
	public static String a(String a, String b) {
		return a + b;
	}
}
