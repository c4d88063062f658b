package f8;

/** String check under the short name service/* calls. */
public final class a_2 {
	public static boolean c(String s) {
		return common.StringUtil.isEmpty(s);
	}
}
