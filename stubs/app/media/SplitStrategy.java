// Stands in for Guava's Splitter.Strategy (not public).
package app.media;

import java.util.Iterator;

public interface SplitStrategy {
    Iterator iterator(TextSplitter splitter, CharSequence text);
}
