/*
 * Sends GET-style requests (method code 0) whose URL fully matches the regex stored under the GMS
 * asset URL pattern flag to a GmsAssetFetcher, but only when GmsAvailability.isAvailable returns
 * true for this context with the argument 13400000. A non-null fetched response is returned at
 * once. Every other request, and any fetch that yields null, goes to the parent
 * HttpNetwork.performRequest.
 */
package app.compat;

import android.content.Context;

import java.util.regex.Pattern;

import app.media.ClientRegistry;
import app.media.FlagRegistry;
import app.media.Flags;
import app.media.GmsAssetFetcher;
import app.media.GmsAvailability;
import app.media.HttpNetwork;
import app.media.HttpRequest;
import app.media.HttpResponse;
import app.media.NetworkConfig;
import app.media.StringFlag;

public final class AssetInterceptor extends HttpNetwork
{

    public final Context context;

    @Override
    public final HttpResponse performRequest(HttpRequest<?> request) {
        HttpResponse response;
        if (request.method == 0)
        {
            String url = request.url;
            StringFlag flag = Flags.GMS_ASSET_URL_PATTERN;
            // Pattern.matches needs the whole URL to match the flag's regex; a match on only part
            // of the URL is not enough.
            if (Pattern.matches(FlagRegistry.instance.values.get(flag), url)) {
                GmsAvailability availability = ClientRegistry.instance.gmsAvailability;
                if (GmsAvailability.isAvailable(context, 13400000)) {
                    HttpResponse assetResponse = new GmsAssetFetcher(context).fetch(request);
                    if (assetResponse != null) {
                        DebugLog.debug("Got gmscore asset response: " + request.url);
                        return assetResponse;
                    }
                    // After this log, control leaves the nested ifs and reaches the superclass
                    // call, so a failed asset fetch still goes over the normal network path.
                    DebugLog.debug("Failed to get gmscore asset response: " + request.url);
                }
            }
        }
            response = super.performRequest(request);

        return response;
    }

    public AssetInterceptor(Context context,NetworkConfig config) {
        super(config);
        this.context = context;
    }

}
