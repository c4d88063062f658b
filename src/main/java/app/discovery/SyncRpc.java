/*
 * Implements a blocking Thrift client for two calls, refreshComplete and servicesUpdate, each of
 * which returns a boolean. Each call writes a message of type 1 tagged with the next seqId and
 * encodes its arguments as a struct. It then flushes the output transport and reads the reply from
 * input on the same thread. An exception reply is decoded and thrown. A reply whose seqid differs
 * from the counter, or that has no boolean field 0, raises an ApplicationException. seqId and both
 * protocols are shared instance state with no locking, so one call must finish before the next one
 * starts. The nested descriptor classes hold the argument field headers.
 */
package app.discovery;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import thrift.TProtocol;
import rpc.ApplicationException;
import thrift.TServiceClient;
import thrift.TServiceClientFactory;
import app.compat2.ProtocolUtil;
import na.FieldHeader;
import thrift.TList;
import thrift.TMap;
import thrift.TMessage;

public final class SyncRpc
{
    
    public static final class SyncClient implements TServiceClient, SyncService
    {
        public static final class SyncClientFactory
            implements TServiceClientFactory
        {
    
            @Override
            public final TServiceClient create(TProtocol protocol)
            {
                // Passes one protocol as both input and output, so the reply is read from the same
                // protocol object that sent the request.
                return new SyncClient(protocol, protocol);
            }
    
            public SyncClientFactory()
            {
            }
        }
    
        @Override
        public final boolean refreshComplete(Map<String, String> map)
        {
            try
            {
                // The pre-increment means the first call sends seqid 1, and that same value is
                // later compared with the reply's seqid.
                output.writeMessageBegin(new TMessage("refreshComplete", (byte)1, ++seqId));
                TProtocol protocol = output;
                protocol.writeStructBegin();
                // A null map leaves argument field 1 out entirely rather than writing an empty
                // map.
                if(map != null)
                {
                    protocol.writeFieldBegin(RefreshDescriptors.refreshField);
                    // The map header declares string keys and string values (type 11) along with
                    // the entry count, and each entry is then written key first, value second.
                    protocol.writeMapBegin(new TMap((byte)11, (byte)11, map.size()));
                    for(Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator(); iterator.hasNext();)
                    {
                        Map.Entry<String, String> entry = iterator.next();
                        protocol.writeString(entry.getKey());
                        protocol.writeString(entry.getValue());
                    }
    
                    protocol.writeMapEnd();
                    protocol.writeFieldEnd();
                }
                protocol.writeFieldStop();
                protocol.writeStructEnd();
                output.writeMessageEnd();
                // The flush pushes the buffered request out before the blocking read of the reply
                // begins.
                output.transport.flush();
                TMessage message = input.readMessageBegin();
                // Message type 3 carries an ApplicationException instead of a result; it is
                // decoded and the message is closed before the exception is thrown.
                if(message.type == 3)
                {
                    ApplicationException exception = ApplicationException.read(input);
                    input.readMessageEnd();
                    throw exception;
                }
                // Only the latest seqId is accepted, so a reply tagged 4 while seqId is 5 fails
                // with code 4.
                if(message.seqid != seqId)
                {
                    throw new ApplicationException(4, "refreshComplete failed: out of sequence response");
                } else
                {
                    boolean result = false;
                    boolean resultSet = false;
                    TProtocol reader = input;
                    reader.readStructBegin();
                    do
                    {
                        FieldHeader field = reader.readFieldBegin();
                        if(field.type == 0)
                            break;
                        // Only field id 0 with type 2 (boolean) sets the result and every other
                        // field is skipped; if field 0 appears twice, the last value wins.
                        if(field.id != 0)
                        {
                            ProtocolUtil.skip(reader, field.type);
                        } else
                        {
                            switch(field.type)
                            {
                            case 2:
                                result = reader.readBool();
                                resultSet = true;
                                break;
    
                            default:
                                ProtocolUtil.skip(reader, field.type);
                                break;
                            }
                        }
                        reader.readFieldEnd();
                    } while(true);
                    reader.readStructEnd();
                    input.readMessageEnd();
                    // A reply with no boolean field 0 fails with code 5 instead of returning the
                    // default false.
                    if(!resultSet)
                        throw new ApplicationException(5, "refreshComplete failed: unknown result");
                    else
                        return result;
                }
            }
            catch(Throwable thrown)
            {
                // Everything thrown in the try, including the ApplicationException created above
                // and any TException from the protocol, is rethrown unchanged even though the
                // method declares no checked exceptions.
                throw sneakyThrow(thrown);
            }
        }
    
        @Override
        public final boolean servicesUpdate(Map<String, String> map, List<ServiceEndpointData> list)
        {
            try
            {
                output.writeMessageBegin(new TMessage("servicesUpdate", (byte)1, ++seqId));
                TProtocol protocol = output;
                protocol.writeStructBegin();
                if(map != null)
                {
                    // A null map or null list leaves that argument out; the map goes under id 1
                    // (type 13) and the list under id 2.
                    protocol.writeFieldBegin(ServicesDescriptors.devicesField);
                    protocol.writeMapBegin(new TMap((byte)11, (byte)11, map.size()));
                    for(Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator(); iterator.hasNext();)
                    {
                        Map.Entry<String, String> entry = iterator.next();
                        protocol.writeString(entry.getKey());
                        protocol.writeString(entry.getValue());
                    }
    
                    protocol.writeMapEnd();
                    protocol.writeFieldEnd();
                }
                if(list != null)
                {
                    protocol.writeFieldBegin(ServicesDescriptors.channelsField);
                    // The elements are declared as structs (type 12), and each ServiceEndpointData
                    // writes itself in list order.
                    protocol.writeListBegin(new TList((byte)12, list.size()));
                    for(Iterator<ServiceEndpointData> iterator1 = list.iterator(); iterator1.hasNext(); iterator1.next().write(protocol));
                    protocol.writeListEnd();
                    protocol.writeFieldEnd();
                }
                protocol.writeFieldStop();
                protocol.writeStructEnd();
                output.writeMessageEnd();
                output.transport.flush();
                TMessage message = input.readMessageBegin();
                if(message.type == 3)
                {
                    ApplicationException exception = ApplicationException.read(input);
                    input.readMessageEnd();
                    throw exception;
                }
                if(message.seqid != seqId)
                {
                    throw new ApplicationException(4, "servicesUpdate failed: out of sequence response");
                } else
                {
                    boolean result = false;
                    boolean resultSet = false;
                    TProtocol reader = input;
                    reader.readStructBegin();
                    do
                    {
                        FieldHeader field = reader.readFieldBegin();
                        if(field.type == 0)
                            break;
                        if(field.id != 0)
                        {
                            ProtocolUtil.skip(reader, field.type);
                        } else
                        {
                            switch(field.type)
                            {
                            case 2:
                                result = reader.readBool();
                                resultSet = true;
                                break;
    
                            default:
                                ProtocolUtil.skip(reader, field.type);
                                break;
                            }
                        }
                        reader.readFieldEnd();
                    } while(true);
                    reader.readStructEnd();
                    input.readMessageEnd();
                    if(!resultSet)
                        throw new ApplicationException(5, "servicesUpdate failed: unknown result");
                    else
                        return result;
                }
            }
            catch(Throwable thrown)
            {
                throw sneakyThrow(thrown);
            }
        }
    
        // Rethrows checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
            throws T
        {
            // Erasure makes the cast to T unchecked at run time, so the original throwable is
            // thrown unchanged; the declared RuntimeException return only lets callers write throw
            // sneakyThrow(...), and the method never actually returns.
            throw (T)thrown;
        }
    
        public TProtocol input;
        public TProtocol output;
        /**
         * Incremented before each call; the reply must carry exactly this value.
         */
        public int seqId;
    
        /**
         * The first protocol is read from and the second is written to.
         */
        public SyncClient(TProtocol protocol, TProtocol protocol1)
        {
            input = protocol;
            output = protocol1;
        }
    }

    /**
     * Both operations return the reply's boolean field 0 and declare no checked exceptions, so the
     * client's failures reach callers as undeclared throwables.
     */
    public static interface SyncService
    {
    
        public abstract boolean refreshComplete(Map<String, String> map);
    
        public abstract boolean servicesUpdate(Map<String, String> map, List<ServiceEndpointData> list);
    }

    /**
     * Argument headers for servicesUpdate: the map under id 1 (type 13) and the list under id 2
     * (type 15).
     */
    public static final class ServicesDescriptors
        implements Serializable
    {
    
        public static final FieldHeader devicesField = new FieldHeader((byte)13, (short)1);
        public static final FieldHeader channelsField = new FieldHeader((byte)15, (short)2);
    }

    public static final class RefreshDescriptors
        implements Serializable
    {
    
        /**
         * Argument header for refreshComplete's only parameter: a map (type 13) with id 1.
         */
        public static final FieldHeader refreshField = new FieldHeader((byte)13, (short)1);
    }
}
