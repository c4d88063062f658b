/*
 * Turns each SimplePlayer call into a request message on the output protocol and blocks until the
 * matching reply is read from the input protocol. Each method writes a header named after the call
 * with type 1 and the next seqid_, writes the argument struct, ends the message and flushes. It
 * then reads a reply: a type-3 reply is thrown as ApplicationException, and a wrong sequence
 * number throws too. Otherwise the result struct is scanned, where id 0 holds a return value and
 * id 1 a SimplePlayerException. All calls share the two protocols and seqid_, so calls on one
 * instance must run one at a time.
 */
package player.simple;

import thrift.TProtocol;

import app.compat2.ProtocolUtil;

import app.discovery.SetMediaSourceArgs;
import app.discovery.AddStatusCallbackArgs;
import app.discovery.RemoveStatusCallbackArgs;
import app.discovery.SeekArgs;
import app.discovery.DeviceCallback;

import thrift.TMessage;
import thrift.TField;

import thrift.TServiceClient;
import thrift.TServiceClientFactory;
import rpc.ApplicationException;
import thrift.TException;


/**
 * Implements the service-client interface so SimplePlayerClientFactory can hand it out, and
 * SimplePlayer so callers use it as a player.
 */
public final class SimplePlayerClient implements TServiceClient, SimplePlayer {

    /**
     * Requests go to out and replies come from in. The two may be one object, as the factory
     * passes. There is no null check, so a null protocol fails only on the first call.
     */
    public SimplePlayerClient(TProtocol in, TProtocol out) {
        inputProtocol_ = in;
        outputProtocol_ = out;
    }

    @Override
    public void setMediaSource(String source, String metadata,
            boolean autoPlay, boolean muteInitially, String extras) throws SimplePlayerException, TException
    {
        {
            // Pre-increment means the first request on a new client carries seqid 1, since the
            // field starts at 0. At Integer.MAX_VALUE the next id wraps to Integer.MIN_VALUE, and
            // the check below still passes because it compares against the same stored value.
            outputProtocol_.writeMessageBegin
            (
                new TMessage("setMediaSource", (byte) 1, ++seqid_)
            );
            TProtocol oprot = outputProtocol_;
            oprot.writeStructBegin();
            // Null strings are omitted from the struct entirely, so the receiver sees them as
            // absent rather than as an empty string.
            if (source != null) {
                oprot.writeFieldBegin(SetMediaSourceArgs.SOURCE_FIELD_DESC);
                oprot.writeString(source);
                oprot.writeFieldEnd();
            }
            if (metadata != null) {
                oprot.writeFieldBegin(SetMediaSourceArgs.METADATA_FIELD_DESC);
                oprot.writeString(metadata);
                oprot.writeFieldEnd();
            }
            // autoPlay and muteInitially are primitives, so their fields are written on every
            // call.
            oprot.writeFieldBegin(SetMediaSourceArgs.AUTO_PLAY_FIELD_DESC);
            oprot.writeBool(autoPlay);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(SetMediaSourceArgs.MUTE_INITIALLY_FIELD_DESC);
            oprot.writeBool(muteInitially);
            oprot.writeFieldEnd();
            if (extras != null) {
                oprot.writeFieldBegin(SetMediaSourceArgs.EXTRAS_FIELD_DESC);
                oprot.writeString(extras);
                oprot.writeFieldEnd();
            }
            // Writes the stop marker that ends the field list, the same type-0 marker the read
            // loops below wait for.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        outputProtocol_.writeMessageEnd();
        // Without the flush, the request could stay buffered in the transport while
        // readMessageBegin blocks waiting for a reply that never comes.
        outputProtocol_.transport.flush();

        {
            TProtocol iprot = inputProtocol_;
            TMessage message = inputProtocol_.readMessageBegin();
            // A type-3 reply carries no result struct. The ApplicationException is read, the
            // message closed, and the exception thrown before the sequence check.
            if (message.type == 3) {
                ApplicationException x = ApplicationException.read(iprot);
                inputProtocol_.readMessageEnd();
                throw x;
            }
            // Runs only for non-error replies. On a mismatch the reply body is left unread on the
            // input protocol, and the error code 4 exception is thrown.
            if (message.seqid != seqid_) {
                throw new ApplicationException(
                    4,
                    "setMediaSource failed: out of sequence response");
            }
            TProtocol iprot64 = iprot;
            iprot64.readStructBegin();

            // A void call has no id-0 result, so only a declared SimplePlayerException can come
            // back.
            SimplePlayerException error = null;

            // Reads one field per pass until the type-0 marker. The exception, if any, is thrown
            // only after readStructEnd and readMessageEnd, so the input sits at the start of the
            // next message.
            while (true) {
                TField field = iprot64.readFieldBegin();
                byte atype = field.type;
                if (atype == 0) {
                    iprot64.readStructEnd();
                    inputProtocol_.readMessageEnd();
                    if (error != null) { throw error; }
                    return;
                } else {
                    short fid = field.id;
                    switch (fid) {
                        case 1:
                            // Field 1 is decoded as SimplePlayerException only with type 12. Any
                            // other type is skipped so the parse keeps going.
                            if (atype == 12) {
                                error = new SimplePlayerException();
                                error.read(iprot64);
                                break;
                            } else { ProtocolUtil.skip(iprot64, atype); break; }
                        // Unknown field ids are consumed and ignored, so extra fields in a reply
                        // do not break the read.
                        default: ProtocolUtil.skip(iprot64, atype); break;
                    }
                }
                iprot64.readFieldEnd();
            }
        }
    }

    @Override
    public void play() throws SimplePlayerException, TException
    {
        {
            // Calls without arguments write only the header here. EmptyArgs.write then supplies
            // the argument struct in place of inline field writes.
            outputProtocol_.writeMessageBegin
            (
                new TMessage("play", (byte) 1, ++seqid_)
            );
        }

        EmptyArgs.write(outputProtocol_);
        outputProtocol_.writeMessageEnd();
        outputProtocol_.transport.flush();

        {
            TProtocol iprot = inputProtocol_;
            TMessage message = inputProtocol_.readMessageBegin();
            if (message.type == 3) {
                ApplicationException x = ApplicationException.read(iprot);
                inputProtocol_.readMessageEnd();
                throw x;
            }
            if (message.seqid != seqid_) {
                throw new ApplicationException(
                    4,
                    "play failed: out of sequence response");
            }
            TProtocol iprot64 = iprot;
            iprot64.readStructBegin();

            SimplePlayerException error = null;

            while (true) {
                TField field = iprot64.readFieldBegin();
                byte atype = field.type;
                if (atype == 0) {
                    iprot64.readStructEnd();
                    inputProtocol_.readMessageEnd();
                    // An error field, if present, is thrown. A reply with just the stop marker
                    // means play succeeded.
                    if (error != null) { throw error; }
                    return;
                } else {
                    short fid = field.id;
                    switch (fid) {
                        case 1:
                            if (atype == 12) {
                                error = new SimplePlayerException();
                                error.read(iprot64);
                                break;
                            } else { ProtocolUtil.skip(iprot64, atype); break; }
                        default: ProtocolUtil.skip(iprot64, atype); break;
                    }
                }
                iprot64.readFieldEnd();
            }
        }
    }

    @Override
    public long getDuration() throws SimplePlayerException, TException
    {
        {
            outputProtocol_.writeMessageBegin
            (
                new TMessage("getDuration", (byte) 1, ++seqid_)
            );
        }

        EmptyArgs.write(outputProtocol_);
        outputProtocol_.writeMessageEnd();
        outputProtocol_.transport.flush();

        {
            TProtocol iprot = inputProtocol_;
            TMessage message = inputProtocol_.readMessageBegin();
            if (message.type == 3) {
                ApplicationException x = ApplicationException.read(iprot);
                inputProtocol_.readMessageEnd();
                throw x;
            }
            if (message.seqid != seqid_) {
                throw new ApplicationException(
                    4,
                    "getDuration failed: out of sequence response");
            }
            TProtocol iprot64 = iprot;
            iprot64.readStructBegin();

            // result_isset is needed because 0 is a valid duration, so the value alone can't show
            // whether field 0 arrived.
            SimplePlayerException error = null;
            long result = 0L;
            boolean result_isset = false;

            while (true) {
                TField field = iprot64.readFieldBegin();
                byte atype = field.type;
                if (atype == 0) {
                    iprot64.readStructEnd();
                    inputProtocol_.readMessageEnd();
                    // A returned value wins over an error field if a reply carries both. If
                    // neither arrived, an ApplicationException with code 5 is thrown.
                    if (result_isset) { return result; }
                    if (error != null) { throw error; }
                    throw new ApplicationException(
                        5,
                        "getDuration failed: unknown result");
                } else {
                    short fid = field.id;
                    switch (fid) {
                        case 0:
                            // The id-0 result is taken only with type 10, read via readI64. A
                            // field 0 of another type is skipped and leaves result_isset false.
                            if (atype == 10) {
                                result = iprot64.readI64();
                                result_isset = true;
                                break;
                            } else { ProtocolUtil.skip(iprot64, atype); break; }
                        case 1:
                            if (atype == 12) {
                                error = new SimplePlayerException();
                                error.read(iprot64);
                                break;
                            } else { ProtocolUtil.skip(iprot64, atype); break; }
                        default: ProtocolUtil.skip(iprot64, atype); break;
                    }
                }
                iprot64.readFieldEnd();
            }
        }
    }

    @Override
    public long getPosition() throws SimplePlayerException, TException
    {
        {
            outputProtocol_.writeMessageBegin
            (
                new TMessage("getPosition", (byte) 1, ++seqid_)
            );
        }

        // Same request and reply path as getDuration. Only the message name and the error texts
        // differ.
        EmptyArgs.write(outputProtocol_);
        outputProtocol_.writeMessageEnd();
        outputProtocol_.transport.flush();

        {
            TProtocol iprot = inputProtocol_;
            TMessage message = inputProtocol_.readMessageBegin();
            if (message.type == 3) {
                ApplicationException x = ApplicationException.read(iprot);
                inputProtocol_.readMessageEnd();
                throw x;
            }
            if (message.seqid != seqid_) {
                throw new ApplicationException(
                    4,
                    "getPosition failed: out of sequence response");
            }
            TProtocol iprot64 = iprot;
            iprot64.readStructBegin();

            SimplePlayerException error = null;
            long result = 0L;
            boolean result_isset = false;

            while (true) {
                TField field = iprot64.readFieldBegin();
                byte atype = field.type;
                if (atype == 0) {
                    iprot64.readStructEnd();
                    inputProtocol_.readMessageEnd();
                    // For example, a reply holding field 0 = 1500 returns 1500, while a reply
                    // holding only field 1 throws the decoded SimplePlayerException.
                    if (result_isset) { return result; }
                    if (error != null) { throw error; }
                    throw new ApplicationException(
                        5,
                        "getPosition failed: unknown result");
                } else {
                    short fid = field.id;
                    switch (fid) {
                        case 0:
                            if (atype == 10) {
                                result = iprot64.readI64();
                                result_isset = true;
                                break;
                            } else { ProtocolUtil.skip(iprot64, atype); break; }
                        case 1:
                            if (atype == 12) {
                                error = new SimplePlayerException();
                                error.read(iprot64);
                                break;
                            } else { ProtocolUtil.skip(iprot64, atype); break; }
                        default: ProtocolUtil.skip(iprot64, atype); break;
                    }
                }
                iprot64.readFieldEnd();
            }
        }
    }

    @Override
    public void seek(SeekMode type, long offset) throws SimplePlayerException, TException
    {
        {
            outputProtocol_.writeMessageBegin
            (
                new TMessage("seek", (byte) 1, ++seqid_)
            );
            TProtocol oprot = outputProtocol_;
            oprot.writeStructBegin();
            oprot.writeFieldBegin(SeekArgs.TYPE_FIELD_DESC);
            // type must be non-null: getValue on null throws NullPointerException after the header
            // and struct start are already written to the output protocol.
            oprot.writeI32(type.getValue());
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(SeekArgs.OFFSET_FIELD_DESC);
            // The offset is sent as given, with no range check. Its meaning depends on the
            // receiver and the chosen SeekMode.
            oprot.writeI64(offset);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        outputProtocol_.writeMessageEnd();
        outputProtocol_.transport.flush();

        {
            TProtocol iprot = inputProtocol_;
            TMessage message = inputProtocol_.readMessageBegin();
            if (message.type == 3) {
                ApplicationException x = ApplicationException.read(iprot);
                inputProtocol_.readMessageEnd();
                throw x;
            }
            if (message.seqid != seqid_) {
                throw new ApplicationException(
                    4,
                    "seek failed: out of sequence response");
            }
            TProtocol iprot64 = iprot;
            iprot64.readStructBegin();

            SimplePlayerException error = null;

            while (true) {
                TField field = iprot64.readFieldBegin();
                byte atype = field.type;
                if (atype == 0) {
                    iprot64.readStructEnd();
                    inputProtocol_.readMessageEnd();
                    // seek returns nothing, so only field 1 is looked for in the reply.
                    if (error != null) { throw error; }
                    return;
                } else {
                    short fid = field.id;
                    switch (fid) {
                        case 1:
                            if (atype == 12) {
                                error = new SimplePlayerException();
                                error.read(iprot64);
                                break;
                            } else { ProtocolUtil.skip(iprot64, atype); break; }
                        default: ProtocolUtil.skip(iprot64, atype); break;
                    }
                }
                iprot64.readFieldEnd();
            }
        }
    }

    @Override
    public void pause() throws SimplePlayerException, TException
    {
        {
            outputProtocol_.writeMessageBegin
            (
                new TMessage("pause", (byte) 1, ++seqid_)
            );
        }

        // Written the same way as play, differing only in the message name.
        EmptyArgs.write(outputProtocol_);
        outputProtocol_.writeMessageEnd();
        outputProtocol_.transport.flush();

        {
            TProtocol iprot = inputProtocol_;
            TMessage message = inputProtocol_.readMessageBegin();
            if (message.type == 3) {
                ApplicationException x = ApplicationException.read(iprot);
                inputProtocol_.readMessageEnd();
                throw x;
            }
            if (message.seqid != seqid_) {
                throw new ApplicationException(
                    4,
                    "pause failed: out of sequence response");
            }
            TProtocol iprot64 = iprot;
            iprot64.readStructBegin();

            SimplePlayerException error = null;

            while (true) {
                TField field = iprot64.readFieldBegin();
                byte atype = field.type;
                if (atype == 0) {
                    iprot64.readStructEnd();
                    inputProtocol_.readMessageEnd();
                    if (error != null) { throw error; }
                    return;
                } else {
                    short fid = field.id;
                    switch (fid) {
                        case 1:
                            if (atype == 12) {
                                error = new SimplePlayerException();
                                error.read(iprot64);
                                break;
                            } else { ProtocolUtil.skip(iprot64, atype); break; }
                        default: ProtocolUtil.skip(iprot64, atype); break;
                    }
                }
                iprot64.readFieldEnd();
            }
        }
    }

    /**
     * Declares only TException, so the reply parse below looks for no SimplePlayerException.
     */
    @Override
    public void addStatusCallback(DeviceCallback endpoint) throws TException
    {
        {
            outputProtocol_.writeMessageBegin
            (
                new TMessage("addStatusCallback", (byte) 1, ++seqid_)
            );
            TProtocol oprot = outputProtocol_;
            oprot.writeStructBegin();
            // A null endpoint leaves the callback field out. A non-null one serialises itself as a
            // nested struct through its own write.
            if (endpoint != null) {
                oprot.writeFieldBegin(AddStatusCallbackArgs.CALLBACK_FIELD_DESC);
                endpoint.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        outputProtocol_.writeMessageEnd();
        outputProtocol_.transport.flush();

        {
            TProtocol iprot = inputProtocol_;
            TMessage message = inputProtocol_.readMessageBegin();
            if (message.type == 3) {
                ApplicationException x = ApplicationException.read(iprot);
                inputProtocol_.readMessageEnd();
                throw x;
            }
            if (message.seqid != seqid_) {
                throw new ApplicationException(
                    4,
                    "addStatusCallback failed: out of sequence response");
            }
            TProtocol iprot64 = iprot;
            iprot64.readStructBegin();

            // Every reply field is skipped without looking at its id. The call returns once the
            // stop marker is seen, so the reply only confirms the call completed.
            while (true) {
                byte atype = iprot64.readFieldBegin().type;
                if (atype == 0) {
                    iprot64.readStructEnd();
                    inputProtocol_.readMessageEnd();
                    return;
                } else {
                    ProtocolUtil.skip(iprot64, atype);
                }
                iprot64.readFieldEnd();
            }
        }
    }

    @Override
    public void removeStatusCallback(DeviceCallback endpoint) throws TException
    {
        {
            outputProtocol_.writeMessageBegin
            (
                new TMessage("removeStatusCallback", (byte) 1, ++seqid_)
            );
            TProtocol oprot = outputProtocol_;
            oprot.writeStructBegin();
            if (endpoint != null) {
                // Mirrors addStatusCallback, using the RemoveStatusCallbackArgs descriptor for the
                // same nested callback struct.
                oprot.writeFieldBegin(RemoveStatusCallbackArgs.CALLBACK_FIELD_DESC);
                endpoint.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        outputProtocol_.writeMessageEnd();
        outputProtocol_.transport.flush();

        {
            TProtocol iprot = inputProtocol_;
            TMessage message = inputProtocol_.readMessageBegin();
            if (message.type == 3) {
                ApplicationException x = ApplicationException.read(iprot);
                inputProtocol_.readMessageEnd();
                throw x;
            }
            if (message.seqid != seqid_) {
                throw new ApplicationException(
                    4,
                    "removeStatusCallback failed: out of sequence response");
            }
            TProtocol iprot64 = iprot;
            iprot64.readStructBegin();

            while (true) {
                // As in addStatusCallback, any reply field is discarded and only the stop marker
                // matters.
                byte atype = iprot64.readFieldBegin().type;
                if (atype == 0) {
                    iprot64.readStructEnd();
                    inputProtocol_.readMessageEnd();
                    return;
                } else {
                    ProtocolUtil.skip(iprot64, atype);
                }
                iprot64.readFieldEnd();
            }
        }
    }

    @Override
    public MediaInfo getMediaInfo() throws SimplePlayerException, TException
    {
        {
            outputProtocol_.writeMessageBegin
            (
                new TMessage("getMediaInfo", (byte) 1, ++seqid_)
            );
        }

        EmptyArgs.write(outputProtocol_);
        outputProtocol_.writeMessageEnd();
        outputProtocol_.transport.flush();

        {
            TProtocol iprot = inputProtocol_;
            TMessage message = inputProtocol_.readMessageBegin();
            if (message.type == 3) {
                ApplicationException x = ApplicationException.read(iprot);
                inputProtocol_.readMessageEnd();
                throw x;
            }
            if (message.seqid != seqid_) {
                throw new ApplicationException(
                    4,
                    "getMediaInfo failed: out of sequence response");
            }
            TProtocol iprot64 = iprot;
            iprot64.readStructBegin();

            SimplePlayerException error = null;
            // Null serves as the "not received" marker here because the result is an object,
            // unlike the long results that need a separate flag.
            MediaInfo result = null;

            while (true) {
                TField field = iprot64.readFieldBegin();
                byte atype = field.type;
                if (atype == 0) {
                    iprot64.readStructEnd();
                    inputProtocol_.readMessageEnd();
                    // For example, a reply with both field 0 and field 1 returns the MediaInfo and
                    // drops the error. A reply with neither throws code 5.
                    if (result != null) { return result; }
                    if (error != null) { throw error; }
                    throw new ApplicationException(
                        5,
                        "getMediaInfo failed: unknown result");
                } else {
                    short fid = field.id;
                    switch (fid) {
                        case 0:
                            // A field 0 of type 12 is decoded into a new MediaInfo. If field 0
                            // appeared twice, the later struct would replace the first.
                            if (atype == 12) {
                                result = new MediaInfo();
                                result.read(iprot64);
                                break;
                            } else { ProtocolUtil.skip(iprot64, atype); break; }
                        case 1:
                            if (atype == 12) {
                                error = new SimplePlayerException();
                                error.read(iprot64);
                                break;
                            } else { ProtocolUtil.skip(iprot64, atype); break; }
                        default: ProtocolUtil.skip(iprot64, atype); break;
                    }
                }
                iprot64.readFieldEnd();
            }
        }
    }

    @Override
    public PlayerStatus getStatus() throws SimplePlayerException, TException
    {
        {
            outputProtocol_.writeMessageBegin
            (
                new TMessage("getStatus", (byte) 1, ++seqid_)
            );
        }

        EmptyArgs.write(outputProtocol_);
        outputProtocol_.writeMessageEnd();
        outputProtocol_.transport.flush();

        {
            TProtocol iprot = inputProtocol_;
            TMessage message = inputProtocol_.readMessageBegin();
            if (message.type == 3) {
                ApplicationException x = ApplicationException.read(iprot);
                inputProtocol_.readMessageEnd();
                throw x;
            }
            if (message.seqid != seqid_) {
                throw new ApplicationException(
                    4,
                    "getStatus failed: out of sequence response");
            }
            TProtocol iprot64 = iprot;
            iprot64.readStructBegin();

            SimplePlayerException error = null;
            // Same handling as getMediaInfo, with PlayerStatus decoding the id-0 struct through
            // its own read.
            PlayerStatus result = null;

            while (true) {
                TField field = iprot64.readFieldBegin();
                byte atype = field.type;
                if (atype == 0) {
                    iprot64.readStructEnd();
                    inputProtocol_.readMessageEnd();
                    // A PlayerStatus result takes precedence over an error field. If neither is
                    // present, the call fails with code 5.
                    if (result != null) { return result; }
                    if (error != null) { throw error; }
                    throw new ApplicationException(
                        5,
                        "getStatus failed: unknown result");
                } else {
                    short fid = field.id;
                    switch (fid) {
                        case 0:
                            if (atype == 12) {
                                result = new PlayerStatus();
                                result.read(iprot64);
                                break;
                            } else { ProtocolUtil.skip(iprot64, atype); break; }
                        case 1:
                            if (atype == 12) {
                                error = new SimplePlayerException();
                                error.read(iprot64);
                                break;
                            } else { ProtocolUtil.skip(iprot64, atype); break; }
                        default: ProtocolUtil.skip(iprot64, atype); break;
                    }
                }
                iprot64.readFieldEnd();
            }
        }
    }

    @Override
    public void stop() throws SimplePlayerException, TException
    {
        {
            outputProtocol_.writeMessageBegin
            (
                new TMessage("stop", (byte) 1, ++seqid_)
            );
        }

        // Written the same way as play and pause, with the name "stop".
        EmptyArgs.write(outputProtocol_);
        outputProtocol_.writeMessageEnd();
        outputProtocol_.transport.flush();

        {
            TProtocol iprot = inputProtocol_;
            TMessage message = inputProtocol_.readMessageBegin();
            if (message.type == 3) {
                ApplicationException x = ApplicationException.read(iprot);
                inputProtocol_.readMessageEnd();
                throw x;
            }
            if (message.seqid != seqid_) {
                throw new ApplicationException(
                    4,
                    "stop failed: out of sequence response");
            }
            TProtocol iprot64 = iprot;
            iprot64.readStructBegin();

            SimplePlayerException error = null;

            while (true) {
                TField field = iprot64.readFieldBegin();
                byte atype = field.type;
                if (atype == 0) {
                    iprot64.readStructEnd();
                    inputProtocol_.readMessageEnd();
                    // The error field, if set, is thrown only after the reply has been fully
                    // consumed.
                    if (error != null) { throw error; }
                    return;
                } else {
                    short fid = field.id;
                    switch (fid) {
                        case 1:
                            if (atype == 12) {
                                error = new SimplePlayerException();
                                error.read(iprot64);
                                break;
                            } else { ProtocolUtil.skip(iprot64, atype); break; }
                        default: ProtocolUtil.skip(iprot64, atype); break;
                    }
                }
                iprot64.readFieldEnd();
            }
        }
    }

    /**
     * Public and mutable. Replacing either protocol between calls redirects later requests or
     * replies, and replacing one mid-call would break the request/reply pairing.
     */
    public TProtocol inputProtocol_;
    public TProtocol outputProtocol_;
    /**
     * Holds the id of the last request sent. Each call increments it before writing, and the reply
     * check compares against it.
     */
    public int seqid_;

    /**
     * Passes one protocol for both directions, so requests and replies share the same protocol
     * object and its transport.
     */
    public static final class SimplePlayerClientFactory implements TServiceClientFactory {
        @Override
        public TServiceClient create(TProtocol protocol) {
            return new SimplePlayerClient(protocol, protocol);
        }
    }
}
