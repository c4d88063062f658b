// Stands in for a generated protobuf-lite builder of InnerMessage.
package app.media;

public final class InnerBuilder {
    public InnerMessage instance;
    /** True while instance may be shared with a built message. */
    public boolean isBuilt;

    public InnerBuilder(InnerMessage instance) {
        this.instance = instance;
    }

    public void copyOnWrite() {
        // This always copies and keeps isBuilt set; protobuf-lite copies only while the instance
        // is shared with a built message.
        InnerMessage copy = new InnerMessage();
        copy.value = instance.value;
        instance = copy;
    }

    public InnerMessage build() {
        isBuilt = true;
        return instance;
    }
}
