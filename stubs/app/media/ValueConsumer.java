// Stands in for the ad SDK's consumer; java.util.function.Consumer does the work.
package app.media;

import java.util.function.Consumer;

public interface ValueConsumer extends Consumer<Object> {
}
