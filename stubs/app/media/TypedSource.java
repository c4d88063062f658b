// Stands in for the ad SDK's typed dependency source; javax.inject's Provider does the work.
package app.media;

import javax.inject.Provider;

public interface TypedSource<T> extends Provider<T> {
}
