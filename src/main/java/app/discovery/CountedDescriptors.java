/*
 * Holds three Thrift field headers with ids 0, 1 and 2: a struct (type 12), then two fields of
 * types 8 and 10.
 */
package app.discovery;

import java.io.Serializable;

import na.FieldHeader;

public final class CountedDescriptors
    implements Serializable
{

    public static final FieldHeader structField = new FieldHeader((byte)12, (short)0);
    public static final FieldHeader countField = new FieldHeader((byte)8, (short)1);
    public static final FieldHeader timestampField = new FieldHeader((byte)10, (short)2);
}
