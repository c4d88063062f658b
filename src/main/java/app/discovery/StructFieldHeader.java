/*
 * Holds one shared field header with type code 12 and field id 1; the class has no instance state.
 */
package app.discovery;

import java.io.Serializable;

import na.FieldHeader;

public final class StructFieldHeader implements Serializable {

    public StructFieldHeader() {
    }

	public static final FieldHeader STRUCT_FIELD_HEADER = new FieldHeader((byte)12, (short)1);
}
