// Stands in for the ad SDK's pending JS call, kept until the engine answers its id.
package app.media;

public final class PendingJsCall {
    public final JsCallRequest request;
    public final EngineHold handler;
    public final JsCallFuture complete;

    public PendingJsCall(JsCallRequest request, EngineHold handler, JsCallFuture complete) {
        this.request = request;
        this.handler = handler;
        this.complete = complete;
    }
}
