/*
 * Carries a device, a service description and a list of channel id strings, and writes them as a
 * Thrift struct with ids 1, 2 and 3. write emits only the non-null fields, so a null field is
 * simply absent on the wire. equals and hashCode first check, field by field, whether each value
 * is present or null. They compare or hash the value itself only when it is present. equals
 * compares the device with matches and the description with isSameAs. toString prints every field
 * and shows missing ones as null.
 */
package app.discovery;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import thrift.TProtocol;
import ma.HashBuilder;
import thrift.TException;
import na.FieldHeader;
import thrift.TList;

public final class ServiceEndpointData
    implements Serializable
{

    public Device device;
    public Description serviceDescription;
    public List<String> channelIds;
    public static final FieldHeader deviceField = new FieldHeader((byte)12, (short)1);
    public static final FieldHeader serviceDescriptionField = new FieldHeader((byte)12, (short)2);
    public static final FieldHeader channelIdsField = new FieldHeader((byte)15, (short)3);

    /**
     * Leaves all three fields null; write on such an instance produces a struct that holds only
     * the stop marker.
     */
    public ServiceEndpointData()
    {
    }

    /**
     * Keeps the given references as they are, so later changes to the passed list show up in
     * write, equals and hashCode.
     */
    public ServiceEndpointData(Device device1, Description description, List<String> list)
    {
        device = device1;
        serviceDescription = description;
        channelIds = list;
    }

    public final void write(TProtocol protocol)
        throws TException
    {
        protocol.writeStructBegin();
        if(device != null)
        {
            protocol.writeFieldBegin(deviceField);
            device.write(protocol);
            protocol.writeFieldEnd();
        }
        if(serviceDescription != null)
        {
            protocol.writeFieldBegin(serviceDescriptionField);
            serviceDescription.write(protocol);
            protocol.writeFieldEnd();
        }
        if(channelIds != null)
        {
            protocol.writeFieldBegin(channelIdsField);
            // The list header records element type 11 (string) and the current size, so the list
            // must not change between this call and the loop that writes each element.
            protocol.writeListBegin(new TList((byte)11, channelIds.size()));
            for(Iterator<String> iterator = channelIds.iterator(); iterator.hasNext(); protocol.writeString(iterator.next()));
            protocol.writeListEnd();
            protocol.writeFieldEnd();
        }
        // The stop marker ends the field sequence; a reader loops until it sees it.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        if(obj instanceof ServiceEndpointData)
        {
            ServiceEndpointData serviceendpointdata = (ServiceEndpointData)obj;
            boolean flag;
            boolean flag1;
            if(device != null)
                flag = true;
            else
                flag = false;
            if(serviceendpointdata.device != null)
                flag1 = true;
            else
                flag1 = false;
            // Two devices match when both are null, or when both are present and device.matches
            // accepts the other; one null and one present never match.
            if(!flag && !flag1 || flag && flag1 && device.matches(serviceendpointdata.device))
            {
                if(serviceDescription != null)
                    flag = true;
                else
                    flag = false;
                if(serviceendpointdata.serviceDescription != null)
                    flag1 = true;
                else
                    flag1 = false;
                // The description follows the same null rule and uses isSameAs for two present
                // values.
                if(!flag && !flag1 || flag && flag1 && serviceDescription.isSameAs(serviceendpointdata.serviceDescription))
                {
                    if(channelIds != null)
                        flag = true;
                    else
                        flag = false;
                    if(serviceendpointdata.channelIds != null)
                        flag1 = true;
                    else
                        flag1 = false;
                    // The channel id lists match when both are null, or when both are present and
                    // List.equals holds, which compares elements in order.
                    if(!flag && !flag1 || flag && flag1 && channelIds.equals(serviceendpointdata.channelIds))
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        HashBuilder builder = new HashBuilder();
        boolean flag;
        boolean flag1;
        if(device != null)
            flag = true;
        else
            flag = false;
        flag1 = flag;
        // The presence flag goes in before the value, so a null field adds only the false flag.
        builder.appendBoolean(flag);
        if(flag1)
            builder.append(device);
        if(serviceDescription != null)
            flag = true;
        else
            flag = false;
        flag1 = flag;
        builder.appendBoolean(flag);
        if(flag1)
            builder.append(serviceDescription);
        if(channelIds != null)
            flag = true;
        else
            flag = false;
        flag1 = flag;
        builder.appendBoolean(flag);
        if(flag1)
            builder.append(channelIds);
        // Returns the builder's accumulated hash after three flag-and-value steps, in the order
        // device, description, channel ids.
        return builder.hash;
    }

    @Override
    public final String toString()
    {
        // With all fields null the result is ServiceEndpointData(device:null,
        // serviceDescription:null, channelIds:null).
        StringBuffer stringbuffer = new StringBuffer("ServiceEndpointData(");
        stringbuffer.append("device:");
        if(device == null)
        {
            stringbuffer.append("null");
        } else
        {
            stringbuffer.append(device);
        }
        stringbuffer.append(", ");
        stringbuffer.append("serviceDescription:");
        if(serviceDescription == null)
        {
            stringbuffer.append("null");
        } else
        {
            stringbuffer.append(serviceDescription);
        }
        stringbuffer.append(", ");
        stringbuffer.append("channelIds:");
        if(channelIds == null)
        {
            stringbuffer.append("null");
        } else
        {
            stringbuffer.append(channelIds);
        }
        stringbuffer.append(")");
        return stringbuffer.toString();
    }
}
