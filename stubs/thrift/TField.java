package thrift;

/** Stands in for Apache Thrift's TField: a field's wire type and id. Type 0 = STOP. */
public class TField {

    public final byte type;
    public final short id;

    public TField(byte type, short id) {
        this.type = type;
        this.id = id;
    }
}
