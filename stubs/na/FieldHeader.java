package na;

import thrift.TField;

/** Stands in for Apache Thrift's TField under this name (code in thrift.TField). */
public class FieldHeader extends TField {

    public FieldHeader(byte type, short id) {
        super(type, id);
    }
}
