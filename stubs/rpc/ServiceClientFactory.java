package rpc;

/** Stands in for Apache Thrift's TServiceClientFactory under this name (see ma.k_2). */
@SuppressWarnings("rawtypes")
public interface ServiceClientFactory extends ma.k_2 {

    ServiceClient create(app.media.TProtocol protocol);

    @Override
    default ma.j_2 a(app.media.ea0 protocol) {
        return create(protocol);
    }
}
