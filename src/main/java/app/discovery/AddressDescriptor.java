/*
 * Holds one shared Thrift field header: a struct-typed field (type 12) with id 0.
 */
package app.discovery;

import java.io.Serializable;

import na.FieldHeader;

public final class AddressDescriptor
    implements Serializable
{

    public static final FieldHeader addressField = new FieldHeader((byte)12, (short)0);
}
