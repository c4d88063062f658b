package ma;

import app.media.Protocol;

/** Stands in for Apache Thrift's TApplicationException under this name (code in rpc.ApplicationException). */
public class ApplicationException extends rpc.ApplicationException {

    public ApplicationException(int type, String message) {
        super(type, message);
    }

    public static ApplicationException read(Protocol protocol) {
        return new ApplicationException(0, null).readInto(protocol);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <X extends rpc.ApplicationException> X create(int type, String message) {
        return (X) new ApplicationException(type, message);
    }
}
