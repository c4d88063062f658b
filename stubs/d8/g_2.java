// Stands in for the consent SDK's form error (no consent service here): a code and a message.
package d8;

public final class g_2 {

    public final int a;
    public final String b;

    public g_2(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
