// Stands in for the ad SDK's argument builder: turns a request context into JSON arguments.
package app.media;

import org.json.JSONException;

public interface JsArgumentBuilder {
    Object build(Object context) throws JSONException;
}
