/*
 * Holds one shared Thrift field header: a string field (type 11) with id 0.
 */
package app.discovery;

import java.io.Serializable;

import na.FieldHeader;

public final class TokenDescriptor
    implements Serializable
{

    public static final FieldHeader tokenField = new FieldHeader((byte)11, (short)0);
}
