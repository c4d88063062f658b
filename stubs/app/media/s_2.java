package app.media;

/** Stands in for a bundled library fragment's type that ServiceFilterHandler's kind-4 constructor takes; no member is used. */
public class s_2 {
}
