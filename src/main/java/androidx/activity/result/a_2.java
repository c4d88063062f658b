package androidx.activity.result;

/** Helpers that R8 moved out of their callers. */
public final class a_2 {
    /** (p0 - p1) * p2 + p3: p3 moved toward p0 by fraction p2 when p1 == p3. */
    public static float a(float p0, float p1, float p2, float p3) {
        return (p0 - p1) * p2 + p3;
    }

    public static StringBuilder c(String text) {
        return new StringBuilder(text);
    }

    /** The method name of a discovery callback id. */
    public static String d(int methodId) {
        return methodId == 1 ? "servicesUpdate" : methodId == 2 ? "refreshComplete" : "unknown(" + methodId + ")";
    }
}
