// Stands in for the ad SDK's JSON helper: writes each entry of a map as a name and a value of the
// object being written (the request's "params").
package app.media;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.Map;

public final class JsonHelper {
    public static void writeParams(JsonWriter writer, Map<?, ?> params) throws IOException {
        if (params == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            writer.name(String.valueOf(entry.getKey())).value(String.valueOf(entry.getValue()));
        }
    }
}
