// Stands in for Volley's HttpStack: executes one request.
package app.media;

public interface NetworkConfig {
    HttpResponse execute(HttpRequest<?> request);
}
