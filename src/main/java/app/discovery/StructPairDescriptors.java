/*
 * Holds two Thrift field headers with identical content, both struct-typed (type 12) with id 0.
 */
package app.discovery;

import java.io.Serializable;

import na.FieldHeader;

public final class StructPairDescriptors
    implements Serializable
{

    public static final FieldHeader deviceField = new FieldHeader((byte)12, (short)0);
    public static final FieldHeader serviceDescriptionField = new FieldHeader((byte)12, (short)0);
}
