// Stands in for Play services' asset fetch: reads the asset for a URL from the Play services
// package's asset provider; null when it can't.
package app.media;

import android.content.Context;
import android.net.Uri;

import com.google.common.io.ByteStreams;

import java.io.InputStream;

public final class GmsAssetFetcher {
    public static final String AUTHORITY = GmsAvailability.PACKAGE + ".assets";

    final Context context;

    public GmsAssetFetcher(Context context) {
        this.context = context;
    }

    public static Uri assetUri(String url) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendQueryParameter("url", url).build();
    }

    public HttpResponse fetch(HttpRequest<?> request) {
        try (InputStream in = context.getContentResolver().openInputStream(assetUri(request.url))) {
            return in == null ? null : new HttpResponse(200, ByteStreams.toByteArray(in));
        } catch (Exception e) {
            return null;
        }
    }
}
