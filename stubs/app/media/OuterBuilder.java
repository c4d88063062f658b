// Stands in for a generated protobuf-lite builder of a message that holds an InnerMessage.
package app.media;

public final class OuterBuilder {
    public static final class Message {
        InnerMessage inner = new InnerMessage();

        public InnerMessage getInner() {
            return inner;
        }
    }

    public final Message instance = new Message();

    public void setInner(InnerBuilder builder) {
        // This does no copyOnWrite and returns nothing, unlike a generated protobuf-lite setter.
        instance.inner = builder.build();
    }
}
