// Stands in for the ad SDK's WebView switch: the app may turn WebView use off.
package app.compat;

public final class WebViewSupport {
    public static volatile boolean disabled;

    public static boolean isDisabled() {
        return disabled;
    }
}
