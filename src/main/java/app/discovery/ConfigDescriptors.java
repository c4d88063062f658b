/*
 * Holds two struct-typed (type 12) Thrift field headers, one with id 0 and one with id 1.
 */
package app.discovery;

import java.io.Serializable;

import na.FieldHeader;

public final class ConfigDescriptors
    implements Serializable
{

    public static final FieldHeader configField = new FieldHeader((byte)12, (short)0);
    public static final FieldHeader extraField = new FieldHeader((byte)12, (short)1);
}
