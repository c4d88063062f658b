/*
 * Holds two Thrift field headers that share id 0: a struct (type 12) and a list (type 15).
 */
package app.discovery;

import java.io.Serializable;

import na.FieldHeader;

public final class EndpointDescriptors
    implements Serializable
{

    public static final FieldHeader endpointField = new FieldHeader((byte)12, (short)0);
    public static final FieldHeader channelsField = new FieldHeader((byte)15, (short)0);
}
