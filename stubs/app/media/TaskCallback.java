// Stands in for the ad SDK's task callback (Guava FutureCallback's shape).
package app.media;

public interface TaskCallback<T> {
    void onResult(T result);

    void onError(Throwable error);
}
