// Stands in for WorkManager's Logger.tagWithPrefix: "WM-" and at most 20 characters of the name.
package s1;

public final class h_2 {
    public static String e(String tag) {
        return "WM-" + (tag.length() > 20 ? tag.substring(0, 20) : tag);
    }
}
