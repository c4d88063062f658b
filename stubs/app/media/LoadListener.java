// Stands in for the ad SDK's callback that receives a loaded object (the JS engine, a reference).
package app.media;

public interface LoadListener {
    void onLoaded(Object result);
}
