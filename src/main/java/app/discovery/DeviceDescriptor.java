/*
 * Holds one shared Thrift field header: a struct-typed field (type 12) with id 1.
 */
package app.discovery;

import java.io.Serializable;

import na.FieldHeader;

public final class DeviceDescriptor
    implements Serializable
{

    public static final FieldHeader deviceField = new FieldHeader((byte)12, (short)1);
}
