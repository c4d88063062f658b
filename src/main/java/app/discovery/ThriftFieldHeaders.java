/*
 * Shared constant field headers, each pairing a type code with a field id from 0 to 5; the class
 * has no instance state.
 */
package app.discovery;

import java.io.Serializable;

import na.FieldHeader;

public final class ThriftFieldHeaders implements Serializable {

    public ThriftFieldHeaders() {}

    public static final FieldHeader LIST_FIELD_HEADER = new FieldHeader((byte)15, (short)0);
    public static final FieldHeader STRING_FIELD_HEADER = new FieldHeader((byte)11, (short)1);
    /**
     * This header uses type code 11, the same as the plain string header at id 1, and ids 3 and 4
     * likewise share type code 2.
     */
    public static final FieldHeader STRING_LIST_FIELD_HEADER = new FieldHeader((byte)11, (short)2);
    public static final FieldHeader INT16_FIELD_HEADER = new FieldHeader((byte)2, (short)3);
    public static final FieldHeader BOOL_FIELD_HEADER = new FieldHeader((byte)2, (short)4);
    public static final FieldHeader STRING_MAP_FIELD_HEADER = new FieldHeader((byte)11, (short)5);
}
