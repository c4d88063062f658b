// Stands in for the consent SDK's form error (code 4 = time-out).
package app.webform;

public final class FormError {
    public final int code;
    public final String message;

    public FormError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public FormError build() {
        return this;
    }
}
