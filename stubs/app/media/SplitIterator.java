// Stands in for Guava's Splitter.SplittingIterator: the pieces of a text between separators.
package app.media;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SplitIterator implements Iterator<String> {
    public final SplitStrategy strategy;
    final String separator;
    final String text;
    int start;

    public SplitIterator(SplitStrategy strategy, TextSplitter splitter, CharSequence text) {
        this.strategy = strategy;
        this.separator = splitter.separator;
        this.text = text.toString();
    }

    @Override
    public boolean hasNext() {
        return start >= 0;
    }

    @Override
    public String next() {
        if (start < 0) {
            throw new NoSuchElementException();
        }
        // An empty separator gives the whole text as one piece, whereas Guava's Splitter.on
        // refuses an empty separator.
        int end = separator.isEmpty() ? -1 : text.indexOf(separator, start);
        String piece = text.substring(start, end < 0 ? text.length() : end);
        start = end < 0 ? -1 : end + separator.length();
        return piece;
    }
}
