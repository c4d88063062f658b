/*
 * Holds one shared Thrift field header: a list field (type 15) with id 0.
 */
package app.discovery;

import java.io.Serializable;

import na.FieldHeader;

public final class ServiceListDescriptor
    implements Serializable
{

    public static final FieldHeader servicesField = new FieldHeader((byte)15, (short)0);
}
