/*
 * Holds one shared Thrift field header: a string field (type 11) with id 1.
 */
package app.discovery;

import java.io.Serializable;

import na.FieldHeader;

public final class ChannelIdDescriptor
    implements Serializable
{

    public static final FieldHeader channelIdField = new FieldHeader((byte)11, (short)1);
}
