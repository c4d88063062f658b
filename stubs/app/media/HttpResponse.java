// Stands in for Volley's NetworkResponse.
package app.media;

/**
 * Unlike Volley's NetworkResponse, this stub holds no headers, not-modified flag or network time.
 */
public final class HttpResponse {
    public final int statusCode;
    public final byte[] data;

    public HttpResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
