// Stands in for Volley's Request: method 0 is GET, 1 is POST.
package app.media;

public class HttpRequest<T> {
    public final int method;
    public final String url;

    public HttpRequest(int method, String url) {
        this.method = method;
        this.url = url;
    }
}
