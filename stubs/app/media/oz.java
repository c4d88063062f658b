// Stands in for the ad SDK's JS engine: O0 calls a JavaScript function with JSON arguments.
package app.media;

import org.json.JSONObject;

public interface oz {
    void O0(String function, JSONObject args);
}
