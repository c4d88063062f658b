/*
 * Carries two Device values, a string and an int through a TBinaryProtocol, one field header at a
 * time. read fills the members from incoming headers and hands each Device to Device.read. write
 * emits the two Devices and the string only when non-null, but always emits the int. equals,
 * hashCode and toString walk the same four members in the same order, where two nulls match and a
 * single null is a difference.
 */
package app.discovery;

import java.io.Serializable;

import thrift.TBinaryProtocol;
import thrift.TException;
import thrift.TProtocolUtil;

public final class ConnectionInfo implements Serializable {
    /**
     * Slot in issetFlags that read sets when it stores connectionInfoVersion; write, equals,
     * hashCode and toString never consult it.
     */
    private static final int __CONNECTIONINFOVERSION_ISSET_ID = 0;
    /**
     * Headers that write passes to protocol.w. The first argument is the type code read tests in
     * field.a, and the second is the id it switches on in field.b. Each pair here must match its
     * case in read: code 12 with ids 1 and 2, code 11 with id 3 and code 8 with id 4.
     */
    public static final na.c_2 destinationField = new na.c_2((byte) 12, (short) 1);
    public static final na.c_2 sourceField = new na.c_2((byte) 12, (short) 2);
    public static final na.c_2 sourceServicesHashField = new na.c_2((byte) 11, (short) 3);
    public static final na.c_2 connectionInfoVersionField = new na.c_2((byte) 8, (short) 4);
    /**
     * Null means absent: write leaves the field out, equals matches it only against another null,
     * and toString prints null.
     */
    public Device destination;
    /**
     * Has no absent state in write or equals; if read never receives id 4, it keeps its prior
     * value, which is 0 on a new object.
     */
    public int connectionInfoVersion;
    public Device source;
    public String sourceServicesHash;
    public boolean[] issetFlags = new boolean[1];

    
    /**
     * Reads fields until one with type code 0. A value is stored only when both its id and its
     * type code match. Any other pair goes to TProtocolUtil.skip, so an expected id with a different type
     * leaves the member unchanged.
     */
    public final void read(TBinaryProtocol protocol) throws TException {
        protocol.t();
        while (true) {
            na.c_2 field = protocol.f();
            if (field.a != 0) {
                switch (field.b) {
                    case 1: // destination
                        if (field.a == 12) {
                        	// A fresh Device is built for each occurrence, so if id 1 appears
                        	// twice only the second value survives.
                        	destination = new Device();
                            destination.read(protocol);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.a);
                        break;
                    case 2: // source
                        if (field.a == 12) {
                        	this.source = new Device();
                            this.source.read(protocol);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.a);
                        break;
                    case 3: // sourceServicesHash
                    	if (field.a == 11) {
                    		sourceServicesHash = protocol.s();
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.a);
                        break;
                    case 4: // connectionInfoVersion
                        if (field.a == 8) {
                        	connectionInfoVersion = protocol.i();
                        	issetFlags[__CONNECTIONINFOVERSION_ISSET_ID] = true;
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
            // Follows every stored or skipped field; the code-0 header returns through the else
            // branch without reaching it.
            protocol.g();
        }
    }

    /**
     * Writes destination, source and sourceServicesHash in id order, each only when non-null, then
     * the version unconditionally. Reading this output into a new ConnectionInfo gives back the
     * same nulls and the same version.
     */
    public final void write(TBinaryProtocol protocol) throws TException {
    	protocol.J();
        if (destination != null) {
        	protocol.w(destinationField);
        	destination.write(protocol);
        	protocol.x();
        }
        if (source != null) {
        	protocol.w(sourceField);
        	source.write(protocol);
        	protocol.x();
        }
        if (sourceServicesHash != null) {
        	protocol.w(sourceServicesHashField);
        	protocol.I(sourceServicesHash);
        	protocol.x();
        }

        protocol.w(connectionInfoVersionField);
        protocol.A(this.connectionInfoVersion);
        protocol.x();
        protocol.y();
        protocol.K();
    }

    /**
     * For each reference member, two nulls match and a single null fails. Otherwise destination
     * and source compare through Device.matches, and the string compares with String.equals. The
     * version compares as a plain int. issetFlags takes no part, so two objects that differ only
     * in that flag are equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof ConnectionInfo) {
            ConnectionInfo that = (ConnectionInfo) o;
            boolean this_present_destination = this.destination != null;
            boolean that_present_destination = that.destination != null;
            if (this_present_destination || that_present_destination) {
                if (!this_present_destination || !that_present_destination) {
                    return false;
                }
                if (!this.destination.matches(that.destination)) {
                    return false;
                }
            }
            boolean this_present_source = this.source != null;
            boolean that_present_source = that.source != null;
            if (this_present_source || that_present_source) {
                if (!this_present_source || !that_present_source) {
                    return false;
                }
                if (!this.source.matches(that.source)) {
                    return false;
                }
            }
            boolean this_present_sourceServicesHash = this.sourceServicesHash != null;
            boolean that_present_sourceServicesHash = that.sourceServicesHash != null;
            if (this_present_sourceServicesHash || that_present_sourceServicesHash) {
                if (!this_present_sourceServicesHash || !that_present_sourceServicesHash) {
                    return false;
                }
                if (!this.sourceServicesHash.equals(that.sourceServicesHash)) {
                    return false;
                }
            }
            // Both presence values are constant true, so the comparison below always runs, in line
            // with write's unconditional version.
            boolean this_present_connectionInfoVersion = true;
            boolean that_present_connectionInfoVersion = true;
            if (this_present_connectionInfoVersion || that_present_connectionInfoVersion) {
                if (!this_present_connectionInfoVersion || !that_present_connectionInfoVersion) {
                    return false;
                }
                if (this.connectionInfoVersion != that.connectionInfoVersion) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Passes the builder a presence boolean for each member, followed by the member itself when
     * present, in the same order equals checks them. The version's presence is always true, and
     * the result is builder.a.
     */
    @Override
    public final int hashCode() {
    	ma.a_2 builder = new ma.a_2();
        boolean present_destination = this.destination != null;
        builder.d(present_destination);
        if (present_destination) {
            builder.b(this.destination);
        }
        boolean present_source = this.source != null;
        builder.d(present_source);
        if (present_source) {
            builder.b(this.source);
        }
        boolean present_sourceServicesHash = this.sourceServicesHash != null;
        builder.d(present_sourceServicesHash);
        if (present_sourceServicesHash) {
            builder.b(this.sourceServicesHash);
        }
        boolean present_connectionInfoVersion = true;
        builder.d(present_connectionInfoVersion);
        if (present_connectionInfoVersion) {
            builder.a(this.connectionInfoVersion);
        }
        return builder.a;
    }

    /**
     * Lists all four members; a new instance prints ConnectionInfo(destination:null, source:null,
     * sourceServicesHash:null, connectionInfoVersion:0).
     */
    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer("ConnectionInfo(");
        stringBuffer.append("destination:");
        if (this.destination == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.destination);
        }
        stringBuffer.append(", ");
        stringBuffer.append("source:");
        if (this.source == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.source);
        }
        stringBuffer.append(", ");
        stringBuffer.append("sourceServicesHash:");
        if (this.sourceServicesHash == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.sourceServicesHash);
        }
        stringBuffer.append(", ");
        stringBuffer.append("connectionInfoVersion:").append(this.connectionInfoVersion);
        stringBuffer.append(")");
        return stringBuffer.toString();
    }
}
