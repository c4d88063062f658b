/*
 * Holds sid and friendlyName strings, three ints, two shorts and an appData string, and moves them
 * through a TBinaryProtocol. issetFlags tracks the primitives by index: 0 accessLevel, 1 security,
 * 2 flags, 3 version and 4 minSupportedVersion. Strings count as present when non-null. Only flag
 * 4 changes behaviour: write, isSameAs, hashCode and toString include minSupportedVersion only
 * when it is set, while the other four primitives are always written and compared. equals
 * delegates to isSameAs, and the TProtocol overloads cast their argument and reuse the binary read
 * and write.
 */
package app.discovery;

import java.io.Serializable;

import thrift.TBinaryProtocol;
import thrift.TException;
import thrift.TProtocolUtil;
import thrift.TProtocol;

public final class Description implements Serializable {
    /**
     * Header constants whose ids do not follow member order: version is 4, security 6 and flags 7.
     * No member uses id 5, so read skips it. Any change here must be mirrored in read's cases.
     */
    public static final na.c_2 sidField = new na.c_2((byte) 11, (short) 1);
    public static final na.c_2 friendlyNameField = new na.c_2((byte) 11, (short) 2);
    public static final na.c_2 accessLevelField = new na.c_2((byte) 8, (short) 3);
    public static final na.c_2 securityField = new na.c_2((byte) 8, (short) 6);
    public static final na.c_2 flagsField = new na.c_2((byte) 8, (short) 7);
    public static final na.c_2 versionField = new na.c_2((byte) 6, (short) 4);
    public static final na.c_2 minSupportedVersionField = new na.c_2((byte) 6, (short) 8);
    public static final na.c_2 appDataField = new na.c_2((byte) 11, (short) 9);
    public String sid;
    public String friendlyName;
    public int accessLevel;
    public int security;
    public int flags;
    public short version;
    public short minSupportedVersion;
    public String appData;
    /**
     * Every constructor sizes it to five; the slot meanings are fixed by read and the setters.
     */
    public boolean[] issetFlags;

    /**
     * Leaves all five flags false. Because minSupportedVersion is not flagged, a fresh object
     * writes, compares and prints without it.
     */
    public Description() {
        this.issetFlags = new boolean[5];
        this.accessLevel = 0;
        this.security = 0;
        this.flags = 0;
        this.version = 0;
    }

    /**
     * Sets flags 0 to 3 but not 4, so minSupportedVersion stays out of write until read or the
     * copy constructor sets that flag. friendlyName and appData start null and are likewise
     * omitted.
     */
    public Description(String sid, int accessLevel, short version) {
        this();
        this.sid = sid;
        this.friendlyName = null;
        this.accessLevel = accessLevel;
        this.issetFlags[0] = true;
        this.security = 0;
        this.issetFlags[1] = true;
        this.flags = 0;
        this.issetFlags[2] = true;
        this.version = version;
        this.issetFlags[3] = true;
    }

    /**
     * Copies each member and the flag values, so the copy writes, compares and hashes the same as
     * description. A null argument throws NullPointerException at the first access.
     */
    public Description(Description description) {
        this.issetFlags = new boolean[5];
        System.arraycopy(description.issetFlags, 0, this.issetFlags, 0, description.issetFlags.length);
        if (description.sid != null) {
            this.sid = description.sid;
        }
        if (description.friendlyName != null) {
            this.friendlyName = description.friendlyName;
        }
        this.accessLevel = description.accessLevel;
        this.security = description.security;
        this.flags = description.flags;
        this.version = description.version;
        this.minSupportedVersion = description.minSupportedVersion;
        if (description.appData != null) {
            this.appData = description.appData;
        }
    }

    public final boolean isSetSid() {
        return this.sid != null;
    }

    public final boolean isSetFriendlyName() {
        return this.friendlyName != null;
    }

    public final void setVersion(short version) {
        this.version = version;
        this.issetFlags[3] = true;
    }

    /**
     * The one primitive presence check that other methods act on: it decides whether
     * minSupportedVersion is written, compared, hashed and printed.
     */
    public final boolean isSetMinSupportedVersion() {
        return this.issetFlags[4];
    }

    public final boolean isSetAppData() {
        return this.appData != null;
    }

    /**
     * Takes field headers until type code 0. A member is stored only when both its id and its type
     * code match, and any other header goes to TProtocolUtil.skip; a stored primitive also sets
     * its issetFlags slot. Members whose ids never arrive keep what they held, so reading into a
     * reused object can mix old and new values.
     */
    public final void read(TBinaryProtocol protocol) throws TException {
        protocol.t();
        while (true) {
            na.c_2 field = protocol.f();
            if (field.a == 0) {
                protocol.u();
                return;
            }
            switch (field.b) {
                case 1: // sid
                    if (field.a == 11) {
                        this.sid = protocol.s();
                        break;
                    }
                    TProtocolUtil.skip(protocol, field.a);
                    break;
                case 2: // friendlyName
                    if (field.a == 11) {
                        this.friendlyName = protocol.s();
                        break;
                    }
                    TProtocolUtil.skip(protocol, field.a);
                    break;
                case 3: // accessLevel
                    if (field.a == 8) {
                        this.accessLevel = protocol.i();
                        this.issetFlags[0] = true;
                        break;
                    }
                    TProtocolUtil.skip(protocol, field.a);
                    break;
                case 4: // version
                    // Type code 6 is read through protocol.h into a short; id 8 below uses the
                    // same pairing.
                    if (field.a == 6) {
                        this.version = protocol.h();
                        this.issetFlags[3] = true;
                        break;
                    }
                    TProtocolUtil.skip(protocol, field.a);
                    break;
                // Cases follow id order, not slot order: security, id 6, uses slot 1.
                case 6: // security
                    if (field.a == 8) {
                        this.security = protocol.i();
                        this.issetFlags[1] = true;
                        break;
                    }
                    TProtocolUtil.skip(protocol, field.a);
                    break;
                case 7: // flags
                    if (field.a == 8) {
                        this.flags = protocol.i();
                        this.issetFlags[2] = true;
                        break;
                    }
                    TProtocolUtil.skip(protocol, field.a);
                    break;
                case 8: // minSupportedVersion
                    if (field.a == 6) {
                        this.minSupportedVersion = protocol.h();
                        this.issetFlags[4] = true;
                        break;
                    }
                    TProtocolUtil.skip(protocol, field.a);
                    break;
                case 9: // appData
                    if (field.a == 11) {
                        this.appData = protocol.s();
                        break;
                    }
                    TProtocolUtil.skip(protocol, field.a);
                    break;
                default:
                    TProtocolUtil.skip(protocol, field.a);
                    break;
            }
            // Called after each stored or skipped field, but not after the terminating one.
            protocol.g();
        }
    }

    public final void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
        this.issetFlags[0] = true;
    }

    public final void setSecurity(int security) {
        this.security = security;
        this.issetFlags[1] = true;
    }

    /**
     * Null or any non-Description gives false; otherwise the answer comes from isSameAs.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof Description) {
            return isSameAs((Description) o);
        }
        return false;
    }

    /**
     * Writes sid and friendlyName only when non-null, then accessLevel, version, security and
     * flags always, in that order (ids 3, 4, 6, 7). minSupportedVersion follows only with flag 4
     * set, then appData when non-null.
     */
    public final void write(TBinaryProtocol protocol) throws TException {
        protocol.J();
        if (this.sid != null) {
            protocol.w(sidField);
            protocol.I(this.sid);
            protocol.x();
        }
        if (this.friendlyName != null) {
            protocol.w(friendlyNameField);
            protocol.I(this.friendlyName);
            protocol.x();
        }
        protocol.w(accessLevelField);
        protocol.A(this.accessLevel);
        protocol.x();
        protocol.w(versionField);
        protocol.z(this.version);
        protocol.x();
        protocol.w(securityField);
        protocol.A(this.security);
        protocol.x();
        protocol.w(flagsField);
        protocol.A(this.flags);
        protocol.x();
        if (this.issetFlags[4]) {
            protocol.w(minSupportedVersionField);
            protocol.z(this.minSupportedVersion);
            protocol.x();
        }
        if (this.appData != null) {
            protocol.w(appDataField);
            protocol.I(this.appData);
            protocol.x();
        }
        protocol.y();
        protocol.K();
    }

    /**
     * Strings match when both are null or both are equal. accessLevel, security, flags and version
     * are compared by value whatever their flags say. minSupportedVersion counts only through flag
     * 4. Example: two new Descriptions holding minSupportedVersion 0 and 3, with flag 4 false on
     * both, are equal.
     */
    public final boolean isSameAs(Description description) {
        if (description == null) {
            return false;
        }
        boolean isSetSid = isSetSid();
        boolean isSetSid2 = description.isSetSid();
        if (isSetSid || isSetSid2) {
            if (!isSetSid || !isSetSid2) {
                return false;
            }
            if (!this.sid.equals(description.sid)) {
                return false;
            }
        }
        boolean isSetFriendlyName = isSetFriendlyName();
        boolean isSetFriendlyName2 = description.isSetFriendlyName();
        if (isSetFriendlyName || isSetFriendlyName2) {
            if (!isSetFriendlyName || !isSetFriendlyName2) {
                return false;
            }
            if (!this.friendlyName.equals(description.friendlyName)) {
                return false;
            }
        }
        if (this.accessLevel != description.accessLevel) {
            return false;
        }
        if (this.security != description.security) {
            return false;
        }
        if (this.flags != description.flags) {
            return false;
        }
        if (this.version != description.version) {
            return false;
        }
        boolean isSetMinSupportedVersion = isSetMinSupportedVersion();
        boolean isSetMinSupportedVersion2 = description.isSetMinSupportedVersion();
        // Same presence rule as the string checks, folded into one test: fails when exactly one
        // side has flag 4, or when both do and the values differ.
        if ((isSetMinSupportedVersion || isSetMinSupportedVersion2) && (!isSetMinSupportedVersion || !isSetMinSupportedVersion2 || this.minSupportedVersion != description.minSupportedVersion)) {
            return false;
        }
        boolean isSetAppData = isSetAppData();
        boolean isSetAppData2 = description.isSetAppData();
        if (isSetAppData || isSetAppData2) {
            if (!isSetAppData || !isSetAppData2) {
                return false;
            }
            if (!this.appData.equals(description.appData)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Mirrors isSameAs: a presence boolean for each member, then the member when present, with
     * constant true for the four always-compared primitives. Shorts go through builder.c, ints
     * through builder.a and strings through builder.b, and the result is builder.a.
     */
    @Override
    public final int hashCode() {
    	ma.a_2 builder = new ma.a_2();
        boolean present = isSetSid();
        builder.d(present);
        if (present) {
            builder.b(this.sid);
        }
        present = isSetFriendlyName();
        builder.d(present);
        if (present) {
            builder.b(this.friendlyName);
        }
        builder.d(true);
        builder.a(this.accessLevel);
        builder.d(true);
        builder.a(this.security);
        builder.d(true);
        builder.a(this.flags);
        builder.d(true);
        builder.c(this.version);
        present = isSetMinSupportedVersion();
        builder.d(present);
        if (present) {
            builder.c(this.minSupportedVersion);
        }
        present = isSetAppData();
        builder.d(present);
        if (present) {
            builder.b(this.appData);
        }
        return builder.a;
    }

    /**
     * The first six members always appear; minSupportedVersion and appData are added only when
     * present. Example: new Description("x", 2, (short) 1) prints Description(sid:x,
     * friendlyName:null, accessLevel:2, security:0, flags:0, version:1).
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Description(");
        sb.append("sid:");
        if (this.sid == null) {
            sb.append("null");
        } else {
            sb.append(this.sid);
        }
        sb.append(", ");
        sb.append("friendlyName:");
        if (this.friendlyName == null) {
            sb.append("null");
        } else {
            sb.append(this.friendlyName);
        }
        sb.append(", ");
        sb.append("accessLevel:").append(this.accessLevel);
        sb.append(", ");
        sb.append("security:").append(this.security);
        sb.append(", ");
        sb.append("flags:").append(this.flags);
        sb.append(", ");
        sb.append("version:").append(this.version);
        if (this.issetFlags[4]) {
            sb.append(", ");
            sb.append("minSupportedVersion:").append(this.minSupportedVersion);
        }
        if (this.appData != null) {
            sb.append(", ");
            sb.append("appData:");
            if (this.appData == null) {
                sb.append("null");
            } else {
                sb.append(this.appData);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Casts its argument, so any protocol that is not a TBinaryProtocol throws ClassCastException;
     * write below does the same.
     */
    public final void read(TProtocol p) { read((TBinaryProtocol) p); }

    public final void write(TProtocol p) { write((TBinaryProtocol) p); }
}
