// Stands in for a generated protobuf-lite message: the value set into InnerMessage.
package app.media;

public final class ValueMessage {
}
