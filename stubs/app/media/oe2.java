package app.media;

/** Stands in for a bundled library fragment's holder whose value f ServiceFilterHandler.h hands to px.y0. */
public class oe2 {
    public Object f;
}
