package wire;

import thrift.TException;

/** Stands in for Apache Thrift's TField; root of the field-header chain (see TException). Type 0 = STOP. */
public class FieldHeader {

    public final byte type;
    public final short id;

    public FieldHeader(byte type, short id) {
        this.type = type;
        this.id = id;
    }
}
