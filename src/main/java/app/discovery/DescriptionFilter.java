/*
 * Carries an optional sid, an optional Device and an optional unavailable boolean through a
 * TBinaryProtocol. The boolean's presence is kept in issetFlags[0], not by null. read sets that
 * flag only when id 3 arrives with type code 2, and write, equals, hashCode and toString include
 * unavailable only when it is set. A new instance therefore writes no fields and prints as
 * DescriptionFilter(sid:null, device:null).
 */
package app.discovery;

import java.io.Serializable;

import thrift.TBinaryProtocol;
import thrift.TException;
import thrift.TProtocolUtil;

public class DescriptionFilter implements Serializable {
    public static final na.c_2 sidField = new na.c_2((byte) 11, (short) 1);
    public static final na.c_2 deviceField = new na.c_2((byte) 12, (short) 2);
    public static final na.c_2 unavailableField = new na.c_2((byte) 2, (short) 3);
    public String sid;
    public Device device;
    public boolean unavailable;
    /**
     * Slot 0 marks unavailable as present; assigning unavailable without setting it leaves the
     * value invisible to write, equals, hashCode and toString.
     */
    public boolean[] issetFlags = new boolean[1];

    
    /**
     * Follows the same loop as the other records here. It stores id 1 as a string, id 2 as a fresh
     * Device filled by Device.read, and id 3 as a boolean through protocol.c. Any header whose id
     * or type code does not match is skipped, and the loop ends at type code 0.
     */
    public final void read(TBinaryProtocol protocol) throws TException {
        protocol.t();
        while (true) {
            na.c_2 field = protocol.f();
            if (field.a != 0) {
                switch (field.b) {
                    case 1: // sid
                        if (field.a == 11) {
                        	sid = protocol.s();
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.a);
                        break;
                    case 2: // device
                        if (field.a == 12) {
                        	device = new Device();
                            device.read(protocol);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.a);
                        break;
                    case 3: // unavailable
                        if (field.a == 2) {
                            unavailable = protocol.c();
                            issetFlags[0] = true;
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.a);
                        break;
                    default:
                        TProtocolUtil.skip(protocol, field.a);
                        break;
                }
            } else {
                protocol.u();
                return;
            }
            protocol.g();
        }
    }

    /**
     * Order is sid, device, unavailable. Each is optional: the first two by null, the third by
     * flag.
     */
    public final void write(TBinaryProtocol protocol) throws TException {
    	protocol.J();
        if (this.sid != null) {
        	protocol.w(sidField);
        	protocol.I(this.sid);
        	protocol.x();
        }
        if (this.device != null) {
        	protocol.w(deviceField);
        	this.device.write(protocol);
            protocol.x();
        }
        if (this.issetFlags[0]) {
            protocol.w(unavailableField);
            protocol.v(this.unavailable);
            protocol.x();
        }
        protocol.y();
        protocol.K();
    }

    /**
     * Devices compare through Device.matches. unavailable is compared only when both flags are
     * set. If just one is set, the objects differ even when both booleans are false.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof DescriptionFilter) {
            DescriptionFilter descriptionFilter = (DescriptionFilter) o;
            boolean thisPresent = this.sid != null;
            boolean thatPresent = descriptionFilter.sid != null;
            if (thisPresent || thatPresent) {
                if (!thisPresent || !thatPresent) {
                    return false;
                }
                if (!this.sid.equals(descriptionFilter.sid)) {
                    return false;
                }
            }
            thisPresent = this.device != null;
            thatPresent = descriptionFilter.device != null;
            if (thisPresent || thatPresent) {
                if (!thisPresent || !thatPresent) {
                    return false;
                }
                if (!this.device.matches(descriptionFilter.device)) {
                    return false;
                }
            }
            thisPresent = this.issetFlags[0];
            thatPresent = descriptionFilter.issetFlags[0];
            if ((thisPresent || thatPresent) && (!thisPresent || !thatPresent || this.unavailable != descriptionFilter.unavailable)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Same order and presence rules as equals; the boolean value goes through builder.d, the same
     * call used for the presence markers.
     */
    @Override
    public final int hashCode() {
    	ma.a_2 builder = new ma.a_2();
        boolean present = this.sid != null;
        builder.d(present);
        if (present) {
            builder.b(this.sid);
        }
        present = this.device != null;
        builder.d(present);
        if (present) {
            builder.b(this.device);
        }
        present = this.issetFlags[0];
        builder.d(present);
        if (present) {
            builder.d(this.unavailable);
        }
        return builder.a;
    }

    /**
     * unavailable is printed only when flagged, so an unset false and an unset true print alike.
     */
    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("DescriptionFilter(");
        stringBuilder.append("sid:");
        if (this.sid == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(this.sid);
        }
        stringBuilder.append(", ");
        stringBuilder.append("device:");
        if (this.device == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(this.device);
        }
        if (this.issetFlags[0]) {
            stringBuilder.append(", ");
            stringBuilder.append("unavailable:").append(this.unavailable);
        }
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
