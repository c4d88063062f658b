/*
 * Holds a device, its callback service description and two optional strings, and converts them to
 * and from a TProtocol stream. write emits each non-null field under its fixed descriptor, then a
 * stop marker. read accepts fields in any order until that marker, so an object written and read
 * back keeps the same set of null fields. fieldsEqual, hashCode and the copy constructor each
 * treat a null member as its own state, separate from any set value.
 */
package app.discovery;

import java.io.Serializable;

import thrift.TProtocol;
import thrift.TProtocolException;
import thrift.TField;

/**
 * Carries a device and the callback service description in the TProtocol wire format. Each field
 * has a fixed id and type code, and read and write must agree on both.
 */
public final class DeviceCallback implements Serializable {
    /**
     * read expects type code 12 before decoding a nested Device or Description and 11 before
     * readString, so changing an id or type here without changing read breaks round trips.
     */
    public static final TField DEVICE_DESC = new TField((byte) 12, (short) 1);
    public static final TField CALLBACK_SERVICE_DESC = new TField((byte) 12, (short) 2);
    public static final TField COMM_CHANNEL_ID_DESC = new TField((byte) 11, (short) 3);
    public static final TField CONN_INFO_DESC = new TField((byte) 11, (short) 4);
    public Device device;
    public Description callbackService;
    public String commChannelId;
    public String connInfo;

    public DeviceCallback() {}

    /**
     * commChannelId and connInfo stay null here, so write omits fields 3 and 4 for objects built
     * this way.
     */
    public DeviceCallback(Device device, Description description) {
        this.device = device;
        this.callbackService = description;
    }

    /**
     * Dispatches on the field id first, then checks the type code. A field with a known id but the
     * wrong type is skipped rather than failing, and the member keeps its previous value.
     */
    public final void read(TProtocol protocol) throws TProtocolException {
        protocol.readStructBegin();
        while (true) {
            TField readFieldBegin = protocol.readFieldBegin();
            byte b = readFieldBegin.type;
            if (b == 0) {
                protocol.readStructEnd();
                return;
            }
            short s = readFieldBegin.id;
            if (s != 3) {
                if (s != 4) {
                    if (s != 1) {
                        if (s != 2) {
                            app.compat2.FieldSkipper.skip(protocol, b);
                        } else if (b == 12) {
                            // A new nested object is created for each occurrence, so when an id is
                            // repeated the last one read wins.
                            Description description = new Description();
                            this.callbackService = description;
                            description.read(protocol);
                        } else {
                            app.compat2.FieldSkipper.skip(protocol, b);
                        }
                    } else if (b == 12) {
                        Device device = new Device();
                        this.device = device;
                        device.read(protocol);
                    } else {
                        app.compat2.FieldSkipper.skip(protocol, b);
                    }
                } else if (b == 11) {
                    this.connInfo = protocol.readString();
                } else {
                    app.compat2.FieldSkipper.skip(protocol, b);
                }
            } else if (b == 11) {
                this.commChannelId = protocol.readString();
            } else {
                app.compat2.FieldSkipper.skip(protocol, b);
            }
            protocol.readFieldEnd();
        }
    }

    /**
     * Null members are left out entirely rather than written as empty. writeFieldStop must follow
     * the last field because read loops until it sees type 0.
     */
    public final void write(TProtocol protocol) throws TProtocolException {
        protocol.writeStructBegin();
        if (this.device != null) {
            protocol.writeFieldBegin(DEVICE_DESC);
            this.device.write(protocol);
            protocol.writeFieldEnd();
        }
        if (this.callbackService != null) {
            protocol.writeFieldBegin(CALLBACK_SERVICE_DESC);
            this.callbackService.write(protocol);
            protocol.writeFieldEnd();
        }
        if (this.commChannelId != null) {
            protocol.writeFieldBegin(COMM_CHANNEL_ID_DESC);
            protocol.writeString(this.commChannelId);
            protocol.writeFieldEnd();
        }
        if (this.connInfo != null) {
            protocol.writeFieldBegin(CONN_INFO_DESC);
            protocol.writeString(this.connInfo);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof DeviceCallback) {
            return fieldsEqual((DeviceCallback) obj);
        }
        return false;
    }

    /**
     * Each member is compared the same way: both null counts as equal, exactly one null as
     * unequal, and otherwise the nested comparison decides. For example, two callbacks with the
     * same device and description, where only one has commChannelId set, are unequal.
     */
    public final boolean fieldsEqual(DeviceCallback deviceCallback) {
        if (deviceCallback == null) {
            return false;
        }
        Device device = this.device;
        if ((device != null) | (deviceCallback.device != null)) {
            if (device == null || deviceCallback.device == null || !device.matches(deviceCallback.device)) {
                return false;
            }
        }
        Description description = this.callbackService;
        if ((description != null) | (deviceCallback.callbackService != null)) {
            if (description == null || deviceCallback.callbackService == null || !description.isSameAs(deviceCallback.callbackService)) {
                return false;
            }
        }
        String str = this.commChannelId;
        if ((str != null) | (deviceCallback.commChannelId != null)) {
            if (str == null || deviceCallback.commChannelId == null || !str.equals(deviceCallback.commChannelId)) {
                return false;
            }
        }
        String str2 = this.connInfo;
        if ((str2 != null) | (deviceCallback.connInfo != null)) {
            // As the last member, connInfo returns its comparison result directly.
            return str2 != null && deviceCallback.connInfo != null && str2.equals(deviceCallback.connInfo);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // addBit records whether each member is present before its value is added, so an absent
        // member and a present one feed different input into the hash.
        ma.HashBuilder hashBuilder = new ma.HashBuilder();
        boolean z = this.device != null;
        hashBuilder.addBit(z);
        if (z) {
            hashBuilder.addValue(this.device);
        }
        boolean z2 = this.callbackService != null;
        hashBuilder.addBit(z2);
        if (z2) {
            hashBuilder.addValue(this.callbackService);
        }
        boolean z3 = this.commChannelId != null;
        hashBuilder.addBit(z3);
        if (z3) {
            hashBuilder.addValue(this.commChannelId);
        }
        boolean z4 = this.connInfo != null;
        hashBuilder.addBit(z4);
        if (z4) {
            hashBuilder.addValue(this.connInfo);
        }
        return hashBuilder.hash;
    }

    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer("DeviceCallback(");
        stringBuffer.append("device:");
        if (this.device == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.device);
        }
        stringBuffer.append(", ");
        stringBuffer.append("callbackService:");
        if (this.callbackService == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.callbackService);
        }
        // commChannelId and connInfo appear only when set, while device and callbackService always
        // print and show null when absent.
        if (this.commChannelId != null) {
            stringBuffer.append(", ");
            stringBuffer.append("commChannelId:");
            if (this.commChannelId == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(this.commChannelId);
            }
        }
        if (this.connInfo != null) {
            stringBuffer.append(", ");
            stringBuffer.append("connInfo:");
            if (this.connInfo == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(this.connInfo);
            }
        }
        stringBuffer.append(")");
        return stringBuffer.toString();
    }

    /**
     * Device and Description are rebuilt through their own constructors, so the copy does not hold
     * the same objects. The strings are assigned directly since Java strings are immutable. A null
     * argument throws NullPointerException at the first field access.
     */
    public DeviceCallback(DeviceCallback deviceCallback) {
        if (deviceCallback.device != null) {
            this.device = new Device(deviceCallback.device);
        }
        if (deviceCallback.callbackService != null) {
            this.callbackService = new Description(deviceCallback.callbackService);
        }
        if (deviceCallback.commChannelId != null) {
            this.commChannelId = deviceCallback.commChannelId;
        }
        if (deviceCallback.connInfo != null) {
            this.connInfo = deviceCallback.connInfo;
        }
    }
}
