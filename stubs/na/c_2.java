package na;

import thrift.TField;

/**
 * Stands in for Apache Thrift's TField under its short name, as the model reads it: a = type,
 * b = id. Every field header a protocol reads is one of these, so it fits each name.
 */
public class c_2 extends FieldHeader {

    public final byte a;
    public final short b;

    public c_2(byte type, short id) {
        super(type, id);
        this.a = type;
        this.b = id;
    }
}
