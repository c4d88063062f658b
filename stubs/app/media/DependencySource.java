// Stands in for the ad SDK's untyped dependency source; javax.inject's Provider does the work.
package app.media;

import javax.inject.Provider;

public interface DependencySource extends Provider<Object> {
}
