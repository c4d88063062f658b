/*
 * Holds two Thrift field headers with identical content, both struct-typed (type 12) with id 0.
 */
package app.discovery;

import java.io.Serializable;

import na.FieldHeader;

public final class SessionDescriptors
    implements Serializable
{

    public static final FieldHeader sessionField = new FieldHeader((byte)12, (short)0);
    public static final FieldHeader sessionInfoField = new FieldHeader((byte)12, (short)0);
}
