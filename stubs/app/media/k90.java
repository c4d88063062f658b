// Stands in for the ad SDK's JSON helper: writes request headers as a "headers" object.
package app.media;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.Map;

public final class k90 {
    public static void f(JsonWriter writer, Map<?, ?> headers) throws IOException {
        if (headers == null) {
            return;
        }
        writer.name("headers").beginObject();
        for (Map.Entry<?, ?> entry : headers.entrySet()) {
            writer.name(String.valueOf(entry.getKey())).value(String.valueOf(entry.getValue()));
        }
        writer.endObject();
    }
}
