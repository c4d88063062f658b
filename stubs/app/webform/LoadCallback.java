// Stands in for the consent SDK's form load callback.
package app.webform;

public interface LoadCallback {
    void onFailure(FormError error);
}
