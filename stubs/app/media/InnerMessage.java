// Stands in for a generated protobuf-lite message holding a ValueMessage.
package app.media;

public final class InnerMessage {
    public ValueMessage value;

    /** A builder that shares this message until its first write. */
    public InnerBuilder toBuilder() {
        InnerBuilder builder = new InnerBuilder(this);
        builder.isBuilt = true;
        return builder;
    }

    public static void setValue(InnerMessage message, ValueMessage value) {
        message.value = value;
    }
}
