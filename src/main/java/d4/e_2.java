package d4;

/** The platform log under the short names service/* calls: b debug, c error, d info, f warn. */
public final class e_2 {
	public static void b(String tag, String msg, Throwable t) { util.Log2.debug(tag, msg, t); }

	public static void c(String tag, String msg, Throwable t) { util.Log2.error(tag, msg, t); }

	public static void d(String tag, String msg, Throwable t) { util.Log2.info(tag, msg, t); }

	public static void f(String tag, String msg, Throwable t) { util.Log2.warn(tag, msg, t); }
}
