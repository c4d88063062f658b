// Stands in for the ad SDK's loaded JS engine: invokeJavascript calls a JavaScript function with
// JSON arguments.
package app.media;

import org.json.JSONObject;

public interface JsEngine {
    void invokeJavascript(String function, JSONObject args);
}
