// Stands in for WorkManager's Logger.tagWithPrefix: "WM-" and at most 20 characters of the name.
package tracking;

public final class Logger {
    public static String tagWithPrefix(String tag) {
        return "WM-" + (tag.length() > 20 ? tag.substring(0, 20) : tag);
    }
}
