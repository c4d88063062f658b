package androidx.activity.result;

/** Concatenation and method-name helpers. */
public final class a_2 {
	public static StringBuilder c(String s) {
		return new StringBuilder(s);
	}

	/** Name of a sync callback method by its id. */
	public static String d(int methodId) {
		switch (methodId) {
			case 1: return "servicesUpdate";
			case 2: return "refreshComplete";
			default: return String.valueOf(methodId);
		}
	}
}
