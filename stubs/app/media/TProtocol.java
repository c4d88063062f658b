package app.media;

/** Stands in for Apache Thrift's TProtocol under this name (code in app.media.Protocol). */
public abstract class TProtocol extends Protocol {

    protected TProtocol(transport.TTransport transport) {
        super(transport);
    }
}
