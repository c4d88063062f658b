// Stands in for Volley's BasicNetwork: performs each request through the HTTP stack it was given.
package app.media;

public class HttpNetwork {
    public final NetworkConfig config;

    public HttpNetwork(NetworkConfig config) {
        this.config = config;
    }

    public HttpResponse performRequest(HttpRequest<?> request) {
        // The response comes back as is; Volley's BasicNetwork retries and throws a VolleyError on
        // failures.
        return config.execute(request);
    }
}
