package app.media;

/** Stands in for an interface of a bundled library fragment that ServiceFilterHandler implements; no member is used. */
public interface t91 {
}
