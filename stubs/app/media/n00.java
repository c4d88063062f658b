// Stands in for the ad SDK's pending JS call, kept until the engine answers its id.
package app.media;

public final class n00 {
    public final o00 request;
    public final xz handler;
    public final v90 complete;

    public n00(o00 request, xz handler, v90 complete) {
        this.request = request;
        this.handler = handler;
        this.complete = complete;
    }
}
