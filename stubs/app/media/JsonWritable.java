// Stands in for the ad SDK's object that writes itself as JSON.
package app.media;

import android.util.JsonWriter;

import java.io.IOException;

public interface JsonWritable {
    void writeTo(JsonWriter writer) throws IOException;
}
