package na;

/** Stands in for Apache Thrift's TField under this name (see wire.FieldHeader). */
public class FieldHeader extends wire.FieldHeader {

    public FieldHeader(byte type, short id) {
        super(type, id);
    }
}
