// Stands in for Guava's Splitter: the separator its strategy splits on.
package app.media;

public final class TextSplitter {
    public final String separator;

    public TextSplitter(String separator) {
        this.separator = separator;
    }
}
