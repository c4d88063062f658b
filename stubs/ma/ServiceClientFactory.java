package ma;

import thrift.TProtocol;
import thrift.TBinaryProtocol;

/** Stands in for Apache Thrift's TServiceClientFactory under this name (see ma.k_2). */
@SuppressWarnings("rawtypes")
public interface ServiceClientFactory extends k_2 {

    ServiceClient create(TProtocol protocol);

    @Override
    default j_2 a(TBinaryProtocol protocol) {
        return create(protocol);
    }
}
