/*
 * Holds two Thrift field headers that share id 1: a string (type 11) and a struct (type 12).
 */
package app.discovery;

import java.io.Serializable;

import na.FieldHeader;

public final class NamedEndpointDescriptors
    implements Serializable
{

    public static final FieldHeader titleField = new FieldHeader((byte)11, (short)1);
    public static final FieldHeader endpointField = new FieldHeader((byte)12, (short)1);
}
