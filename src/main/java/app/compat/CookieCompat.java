/*
 * Returns the process-wide WebView CookieManager, or null in two cases: when WebViewSupport
 * reports WebView as disabled, or when CookieManager.getInstance throws.
 */
package app.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import app.services.ServiceRegistry;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CookieCompat extends CompatApi19
{

    public final CookieManager getCookieManager(Context context)
    {
        // When WebView is disabled, getInstance is never called at all.
        if (WebViewSupport.isDisabled())
        {
            return null;
        }
        else
        {
            try
            {
                final CookieManager cookieManager =CookieManager.getInstance();
                return cookieManager;
            }
            catch (Throwable t)
            {
                // Any Throwable is logged and reported to appState under the method label before
                // returning null, so callers must handle null.
                DebugLog.warn("Failed to obtain CookieManager.", t);
                ServiceRegistry.instance.appState.reportException(t,
                        "ApiLevelUtil.getCookieManager");
                return null;
            }
        }
    }
}
