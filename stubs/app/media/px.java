package app.media;

/** Stands in for a bundled library fragment's receiver that ServiceFilterHandler.h calls with oe2.f. */
public interface px {
    void y0(Object value);
}
