// Stands in for the ad SDK's JS call request: argument builder c and function name e.
package app.media;

public final class o00 {
    public final i00 c;
    public final String e;

    public o00(i00 c, String e) {
        this.c = c;
        this.e = e;
    }
}
