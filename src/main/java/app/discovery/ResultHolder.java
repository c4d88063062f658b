/*
 * Pairs a DeviceCallback value with a boolean success flag and keeps Thrift headers for them as id
 * 1 (struct) and id 2 (type 2, boolean). The constructor marks the single entry of setFlags as
 * set.
 */
package app.discovery;

import java.io.Serializable;

import na.FieldHeader;

public final class ResultHolder
    implements Serializable
{

    public boolean setFlags[];
    public DeviceCallback value;
    public boolean success;
    public static final FieldHeader valueField = new FieldHeader((byte)12, (short)1);
    public static final FieldHeader successField = new FieldHeader((byte)2, (short)2);

    public ResultHolder(DeviceCallback devicecallback, boolean flag)
    {
        setFlags = new boolean[1];
        value = devicecallback;
        success = flag;
        setFlags[0] = true;
    }
}
