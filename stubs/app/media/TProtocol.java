package app.media;

import thrift.TTransport;

/** Stands in for Apache Thrift's TProtocol under this name (code in app.media.Protocol). */
public abstract class TProtocol extends Protocol {

    protected TProtocol(TTransport transport) {
        super(transport);
    }
}
