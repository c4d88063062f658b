// Stands in for the ad SDK's JS call request: the builder of its arguments and the function's name.
package app.media;

public final class JsCallRequest {
    public final JsArgumentBuilder argumentBuilder;
    public final String functionName;

    public JsCallRequest(JsArgumentBuilder argumentBuilder, String functionName) {
        this.argumentBuilder = argumentBuilder;
        this.functionName = functionName;
    }
}
