package protocol;

/** Stands in for Apache Thrift's TField under this name (see wire.FieldHeader). */
public class TField extends na.TField {

    public TField(byte type, short id) {
        super(type, id);
    }
}
