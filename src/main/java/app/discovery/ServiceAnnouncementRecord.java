/*
 * Reads a Thrift struct into a device, a list of channel descriptions and a label, with the same
 * field ids and types as the headers below. read loops over field headers until it reaches the
 * stop marker. It dispatches on field id and decodes a value only when the wire type is the
 * expected one. Any other field, or a known id with the wrong type, is skipped so the next header
 * is read from the right position. Fields that are absent keep their current value, which is null
 * on a new instance.
 */
package app.discovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import thrift.TProtocol;
import thrift.TException;
import app.compat2.ProtocolUtil;
import na.FieldHeader;
import thrift.TList;

public final class ServiceAnnouncementRecord
    implements Serializable
{

    public ServiceAnnouncementRecord()
    {
    }

    public final void read(TProtocol protocol)
        throws TException
    {
        protocol.readStructBegin();
        do
        {
            FieldHeader field = protocol.readFieldBegin();
            // A field type of 0 marks the end of the struct and has no matching readFieldEnd.
            if(field.type == 0)
                break;
            switch(field.id)
            {
            default:
                // Skipping an unknown field consumes its whole value, including nested structs or
                // lists.
                ProtocolUtil.skip(protocol, field.type);
                break;

            case 1:
                if(field.type == 12)
                {
                    // A new Device is created for every id 1 seen, so a duplicate field overwrites
                    // the earlier one.
                    device = new Device();
                    device.read(protocol);
                } else
                {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;

            case 2:
                if(field.type == 15)
                {
                    TList listHeader = protocol.readListBegin();
                    // The initial capacity comes from the list header's count, so an empty wire
                    // list still yields a non-null empty list that is filled in order.
                    channels = new ArrayList<>(listHeader.size);
                    for(int i = 0; i < listHeader.size; i++)
                    {
                        Description description = new Description();
                        description.read(protocol);
                        channels.add(description);
                    }

                    protocol.readListEnd();
                } else
                {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;

            case 3:
                if(field.type == 11)
                    label = protocol.readString();
                else
                    ProtocolUtil.skip(protocol, field.type);
                break;
            }
            // Closes every field, whether read or skipped, to keep the protocol's begin and end
            // calls balanced.
            protocol.readFieldEnd();
        } while(true);
        protocol.readStructEnd();
    }

    public Device device;
    public List<Description> channels;
    public String label;
    public static final FieldHeader deviceField = new FieldHeader((byte)12, (short)1);
    public static final FieldHeader channelsField = new FieldHeader((byte)15, (short)2);
    public static final FieldHeader labelField = new FieldHeader((byte)11, (short)3);
}
