package rpc;

import thrift.TApplicationException;
import thrift.TProtocol;

/** Stands in for Apache Thrift's TApplicationException under this name (code in thrift.TApplicationException). */
public class ApplicationException extends TApplicationException {

    public ApplicationException(int type, String message) {
        super(type, message);
    }

    public static ApplicationException read(TProtocol protocol) {
        return new ApplicationException(0, null).readInto(protocol);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <X extends TApplicationException> X create(int type, String message) {
        return (X) new ApplicationException(type, message);
    }
}
