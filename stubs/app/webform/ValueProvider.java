// Stands in for the consent SDK's value provider; javax.inject's Provider does the work.
package app.webform;

import javax.inject.Provider;

public interface ValueProvider extends Provider<Object> {
}
