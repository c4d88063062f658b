package ma;

/** Stands in for Apache Thrift's TServiceClientFactory under this name (see ma.k_2). */
@SuppressWarnings("rawtypes")
public interface ServiceClientFactory extends k_2 {

    ServiceClient create(app.media.Protocol protocol);

    @Override
    default j_2 a(app.media.ea0 protocol) {
        return create(protocol);
    }
}
