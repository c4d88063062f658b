package ma;

/** Stands in for Apache Thrift's TServiceClientFactory under its obfuscated name: a makes a client on one protocol. */
public interface k_2<T extends j_2> {

    T a(app.media.ea0 protocol);
}
