// Stands in for the ad SDK's callback that receives a loaded object (the JS engine, a reference).
package app.media;

public interface y90 {
    void h(Object result);
}
