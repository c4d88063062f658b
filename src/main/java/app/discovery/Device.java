/*
 * Holds one device's descriptive fields, reads them from and writes them to a Thrift binary
 * stream, and gives value equality and hashing over the same fields. read() fills fields by field
 * number, write() emits them in ascending field-number order, and the descriptor constants tie
 * each field to one type code and number used on both sides. Strings, exInfo and routes count as
 * absent when null. extProtocolVersion counts as present only while setFlags[1] is true, and
 * deviceType is always written, compared and hashed. The copy constructor gives the copy its own
 * ExtendedInfo, route map and Route objects through their copy constructors.
 */
package app.discovery;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import thrift.TBinaryProtocol;
import ma.a_2;
import thrift.TException;
import na.c_2;
import thrift.TMap;
import thrift.TProtocolUtil;
import thrift.TProtocol;

public final class Device implements Serializable {
    /**
     * Each descriptor carries the type code and field number that read() checks for the same
     * field; for example FRIENDLY_NAME_DESC is (11, 1), and read() stores friendlyName only for
     * field 1 with type 11.
     */
    public static final c_2 ACCOUNT_HINT_DESC = new c_2((byte) 11, (short) 6);
    public static final c_2 CDS_ID_DESC = new c_2((byte) 11, (short) 8);
    public static final c_2 DEVICE_TYPE_DESC = new c_2((byte) 8, (short) 3);
    public static final c_2 EXT_PROTOCOL_VERSION_DESC = new c_2((byte) 8, (short) 9);
    public static final c_2 EX_INFO_DESC = new c_2((byte) 12, (short) 4);
    public static final c_2 FAMILY_HINT_DESC = new c_2((byte) 11, (short) 7);
    public static final c_2 FRIENDLY_NAME_DESC = new c_2((byte) 11, (short) 1);
    public static final c_2 ROUTES_DESC = new c_2((byte) 13, (short) 5);
    public static final c_2 UUID_DESC = new c_2((byte) 11, (short) 2);
    public String accountHint;
    public String cdsId;
    /**
     * Has no null state, so matches(), write() and hashCode() always include it, even when never
     * set.
     */
    public int deviceType;
    public ExtendedInfo exInfo;
    public String familyHint;
    /**
     * Present only while setFlags[1] is true; assigning this public field directly leaves the flag
     * false, so write(), matches(), hashCode() and toString() then ignore the value.
     */
    public int extProtocolVersion;
    public String friendlyName;
    // [0]: deviceType set, [1]: extProtocolVersion set
    public boolean[] setFlags;
    public String uuid;
    /**
     * Null means no routes field, which write() omits; an empty map is still written as a routes
     * field with zero entries.
     */
    public Map<String, Route> routes;

    /**
     * Starts with all object fields null and both flags false, so write() would emit only
     * deviceType 0 until fields are set.
     */
    public Device() {
        this.setFlags = new boolean[2];
    }

    /**
     * Copies the flags first so the presence of extProtocolVersion carries over; string fields are
     * shared references, which is harmless since strings are immutable.
     */
    public Device(Device other) {
        boolean[] flags = new boolean[2];
        this.setFlags = flags;
        boolean[] otherFlags = other.setFlags;
        System.arraycopy(otherFlags, 0, flags, 0, otherFlags.length);
        String friendlyName = other.friendlyName;
        if (friendlyName != null) {
            this.friendlyName = friendlyName;
        }
        String uuid = other.uuid;
        if (uuid != null) {
            this.uuid = uuid;
        }
        this.deviceType = other.deviceType;
        ExtendedInfo extendedInfo = other.exInfo;
        if (extendedInfo != null) {
            this.exInfo = new ExtendedInfo(extendedInfo);
        }
        // A new HashMap with new Route instances is built rather than sharing the source map, so
        // adding or removing routes on the copy leaves the source's map unchanged.
        if (other.routes != null) {
            HashMap map = new HashMap();
            for (Map.Entry<String, Route> entry : other.routes.entrySet()) {
                map.put(entry.getKey(), new Route(entry.getValue()));
            }
            this.routes = map;
        }
        String accountHint = other.accountHint;
        if (accountHint != null) {
            this.accountHint = accountHint;
        }
        String familyHint = other.familyHint;
        if (familyHint != null) {
            this.familyHint = familyHint;
        }
        String cdsId = other.cdsId;
        if (cdsId != null) {
            this.cdsId = cdsId;
        }
        this.extProtocolVersion = other.extProtocolVersion;
    }

    /**
     * Compares field by field and returns false at the first difference. A nullable field passes
     * when both sides are null or both hold equal values, and fails when only one side is set;
     * deviceType is compared by value alone, exInfo through fieldsEqual, and routes through
     * Map.equals and so each Route's equals. For example, two devices that differ only in one
     * having accountHint set fail at the accountHint check.
     */
    public boolean matches(Device other) {
        boolean result = true;
        if (other == null) {
            return false;
        }
        boolean friendlyNameIsSet = this.friendlyName != null;
        boolean friendlyNameIsSet2 = other.friendlyName != null;
        // The condition is false when both names are null or both are set and equal, and true
        // otherwise, such as one null and one set.
        if ((friendlyNameIsSet || friendlyNameIsSet2) && (!friendlyNameIsSet || !friendlyNameIsSet2 || !this.friendlyName.equals(other.friendlyName))) {
            return false;
        }
        boolean uuidIsSet = this.uuid != null;
        boolean uuidIsSet2 = other.uuid != null;
        if ((uuidIsSet || uuidIsSet2) && (!uuidIsSet || !uuidIsSet2 || !this.uuid.equals(other.uuid))) {
            return false;
        }
        boolean sameDeviceType = this.deviceType == other.deviceType;
        if (!sameDeviceType) {
            return false;
        }
        boolean extendedInfoIsSet = this.exInfo != null;
        boolean extendedInfoIsSet2 = other.exInfo != null;
        if ((extendedInfoIsSet || extendedInfoIsSet2) && (!extendedInfoIsSet || !extendedInfoIsSet2 || !this.exInfo.fieldsEqual(other.exInfo))) {
            return false;
        }
        boolean routesIsSet = this.routes != null;
        boolean routesIsSet2 = other.routes != null;
        if ((routesIsSet || routesIsSet2) && (!routesIsSet || !routesIsSet2 || !this.routes.equals(other.routes))) {
            return false;
        }
        boolean accountHintIsSet = this.accountHint != null;
        boolean accountHintIsSet2 = other.accountHint != null;
        if ((accountHintIsSet || accountHintIsSet2) && (!accountHintIsSet || !accountHintIsSet2 || !this.accountHint.equals(other.accountHint))) {
            return false;
        }
        boolean familyHintIsSet = this.familyHint != null;
        boolean familyHintIsSet2 = other.familyHint != null;
        if ((familyHintIsSet || familyHintIsSet2) && (!familyHintIsSet || !familyHintIsSet2 || !this.familyHint.equals(other.familyHint))) {
            return false;
        }
        boolean cdsIdIsSet = this.cdsId != null;
        boolean cdsIdIsSet2 = other.cdsId != null;
        if ((cdsIdIsSet || cdsIdIsSet2) && (!cdsIdIsSet || !cdsIdIsSet2 || !this.cdsId.equals(other.cdsId))) {
            return false;
        }
        // Presence comes from the flag rather than a null test, so two devices with the flag unset
        // match even if their stored ints differ.
        boolean extProtocolVersionIsSet = this.setFlags[1];
        boolean extProtocolVersionIsSet2 = other.setFlags[1];
        if (extProtocolVersionIsSet || extProtocolVersionIsSet2) {
            if (!extProtocolVersionIsSet || !extProtocolVersionIsSet2 || this.extProtocolVersion != other.extProtocolVersion) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Creates the map on first use, so afterwards routes is never null and write() emits the
     * routes field; an existing key has its Route replaced because HashMap.put overwrites.
     */
    public void putRoute(String key, Route route) {
        if (this.routes == null) {
            this.routes = new HashMap();
        }
        this.routes.put(key, route);
    }

    /**
     * Fields missing from the stream keep their current values, since nothing is reset before the
     * loop, and a field that arrives twice ends with its last value.
     */
    public void read(TBinaryProtocol protocol) throws TException {
        protocol.t();
        // Reads fields until the stop marker (type 0); unknown fields are skipped.
        while (true) {
            c_2 field = protocol.f();
            byte type = field.a;
            if (type == 0) {
                protocol.u();
                return;
            }
            // The switch is on the field number, and each case checks the type code before
            // reading, so a known number with an unexpected type is skipped rather than misread.
            switch (field.b) {
                case 1:
                    if (type == 11) {
                        this.friendlyName = protocol.s();
                        break;
                    } else {
                        TProtocolUtil.skip(protocol, type);
                        break;
                    }
                case 2:
                    if (type == 11) {
                        this.uuid = protocol.s();
                        break;
                    } else {
                        TProtocolUtil.skip(protocol, type);
                        break;
                    }
                case 3:
                    if (type == 8) {
                        this.deviceType = protocol.i();
                        this.setFlags[0] = true;
                        break;
                    } else {
                        TProtocolUtil.skip(protocol, type);
                        break;
                    }
                case 4:
                    if (type == 12) {
                        // A fresh ExtendedInfo is created for each occurrence, and its own read()
                        // consumes the nested struct.
                        this.exInfo = new ExtendedInfo();
                        this.exInfo.read(protocol);
                        break;
                    } else {
                        TProtocolUtil.skip(protocol, type);
                        break;
                    }
                case 5:
                    if (type == 13) {
                        // The announced count sizes the map at twice the count, so 5 entries start
                        // with capacity 10, and it bounds the loop. The header's type codes are
                        // not checked: each key is read as a string and each value as a Route, and
                        // a repeated key keeps the last Route.
                        TMap map = protocol.m();
                        this.routes = new HashMap(map.c * 2);
                        for (int i = 0; i < map.c; i++) {
                            String key = protocol.s();
                            Route route = new Route();
                            route.read(protocol);
                            this.routes.put(key, route);
                        }
                        protocol.n();
                        break;
                    } else {
                        TProtocolUtil.skip(protocol, type);
                        break;
                    }
                case 6:
                    if (type == 11) {
                        this.accountHint = protocol.s();
                        break;
                    } else {
                        TProtocolUtil.skip(protocol, type);
                        break;
                    }
                case 7:
                    if (type == 11) {
                        this.familyHint = protocol.s();
                        break;
                    } else {
                        TProtocolUtil.skip(protocol, type);
                        break;
                    }
                case 8:
                    if (type == 11) {
                        this.cdsId = protocol.s();
                        break;
                    } else {
                        TProtocolUtil.skip(protocol, type);
                        break;
                    }
                case 9:
                    if (type == 8) {
                        this.extProtocolVersion = protocol.i();
                        // Setting the flag is what makes a received version count as present.
                        this.setFlags[1] = true;
                        break;
                    } else {
                        TProtocolUtil.skip(protocol, type);
                        break;
                    }
                default:
                    TProtocolUtil.skip(protocol, type);
                    break;
            }
            protocol.g();
        }
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        this.setFlags[0] = true;
    }

    /**
     * Use this rather than assigning the field, since only the flag set here makes the value
     * present.
     */
    public void setExtProtocolVersion(int extProtocolVersion) {
        this.extProtocolVersion = extProtocolVersion;
        this.setFlags[1] = true;
    }

    /**
     * Delegates to matches() for any Device; null and objects of other types give false.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Device) {
            return matches((Device) obj);
        }
        return false;
    }

    /**
     * Nullable fields are omitted when null, extProtocolVersion is written only when setFlags[1]
     * is true, and deviceType always. For example, a new Device after setDeviceType(3) writes only
     * field 3 with the value 3.
     */
    public void write(TBinaryProtocol protocol) throws TException {
        protocol.J();
        if (this.friendlyName != null) {
            protocol.w(FRIENDLY_NAME_DESC);
            protocol.I(this.friendlyName);
            protocol.x();
        }
        if (this.uuid != null) {
            protocol.w(UUID_DESC);
            protocol.I(this.uuid);
            protocol.x();
        }
        // Written unconditionally, so a deviceType that was never set goes out as 0.
        protocol.w(DEVICE_TYPE_DESC);
        protocol.A(this.deviceType);
        protocol.x();
        if (this.exInfo != null) {
            protocol.w(EX_INFO_DESC);
            this.exInfo.write(protocol);
            protocol.x();
        }
        if (this.routes != null) {
            protocol.w(ROUTES_DESC);
            // The header declares key code 11, value code 12 and the current size. Entries follow
            // HashMap iteration order, which HashMap does not guarantee to be stable.
            protocol.E(new TMap((byte) 11, (byte) 12, this.routes.size()));
            for (Map.Entry<String, Route> entry : this.routes.entrySet()) {
                protocol.I(entry.getKey());
                Route value = entry.getValue();
                value.write(protocol);
            }
            protocol.F();
            protocol.x();
        }
        if (this.accountHint != null) {
            protocol.w(ACCOUNT_HINT_DESC);
            protocol.I(this.accountHint);
            protocol.x();
        }
        if (this.familyHint != null) {
            protocol.w(FAMILY_HINT_DESC);
            protocol.I(this.familyHint);
            protocol.x();
        }
        if (this.cdsId != null) {
            protocol.w(CDS_ID_DESC);
            protocol.I(this.cdsId);
            protocol.x();
        }
        if (this.setFlags[1]) {
            protocol.w(EXT_PROTOCOL_VERSION_DESC);
            protocol.A(this.extProtocolVersion);
            protocol.x();
        }
        protocol.y();
        protocol.K();
    }

    /**
     * For each field, in the same order as matches(), it passes a presence boolean and then the
     * value only when present. deviceType is always passed as present, and extProtocolVersion
     * follows setFlags[1], matching the presence rules of matches().
     */
    public int hashCode() {
        a_2 builder = new a_2();
        boolean hasFriendlyName = this.friendlyName != null;
        builder.d(hasFriendlyName);
        if (hasFriendlyName) {
            builder.b(this.friendlyName);
        }
        boolean hasUuid = this.uuid != null;
        builder.d(hasUuid);
        if (hasUuid) {
            builder.b(this.uuid);
        }
        builder.d(true);
        builder.a(this.deviceType);
        boolean hasExInfo = this.exInfo != null;
        builder.d(hasExInfo);
        if (hasExInfo) {
            builder.b(this.exInfo);
        }
        boolean hasRoutes = this.routes != null;
        builder.d(hasRoutes);
        if (hasRoutes) {
            builder.b(this.routes);
        }
        boolean hasAccountHint = this.accountHint != null;
        builder.d(hasAccountHint);
        if (hasAccountHint) {
            builder.b(this.accountHint);
        }
        boolean hasFamilyHint = this.familyHint != null;
        builder.d(hasFamilyHint);
        if (hasFamilyHint) {
            builder.b(this.familyHint);
        }
        boolean hasCdsId = this.cdsId != null;
        builder.d(hasCdsId);
        if (hasCdsId) {
            builder.b(this.cdsId);
        }
        boolean hasExtProtocolVersion = this.setFlags[1];
        builder.d(hasExtProtocolVersion);
        if (hasExtProtocolVersion) {
            builder.a(this.extProtocolVersion);
        }
        return builder.a;
    }

    /**
     * A null map counts as 0 entries, so callers need not test routes for null.
     */
    public int routesSize() {
        Map<String, Route> map = this.routes;
        if (map == null) {
            return 0;
        }
        return map.size();
    }

    /**
     * Always prints friendlyName, uuid and deviceType, showing null as the text null, and appends
     * the other fields only when present; a default Device prints Device(friendlyName:null,
     * uuid:null, deviceType:0).
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("Device(");
        stringBuffer.append("friendlyName:");
        Object friendlyName = this.friendlyName;
        if (friendlyName == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(friendlyName);
        }
        stringBuffer.append(", ");
        stringBuffer.append("uuid:");
        Object uuid = this.uuid;
        if (uuid == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(uuid);
        }
        stringBuffer.append(", ");
        stringBuffer.append("deviceType:");
        stringBuffer.append(this.deviceType);
        if (this.exInfo != null) {
            stringBuffer.append(", ");
            stringBuffer.append("exInfo:");
            Object exInfo = this.exInfo;
            if (exInfo == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(exInfo);
            }
        }
        if (this.routes != null) {
            stringBuffer.append(", ");
            stringBuffer.append("routes:");
            Object routes = this.routes;
            if (routes == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(routes);
            }
        }
        if (this.accountHint != null) {
            stringBuffer.append(", ");
            stringBuffer.append("accountHint:");
            Object accountHint = this.accountHint;
            if (accountHint == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(accountHint);
            }
        }
        if (this.familyHint != null) {
            stringBuffer.append(", ");
            stringBuffer.append("familyHint:");
            Object familyHint = this.familyHint;
            if (familyHint == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(familyHint);
            }
        }
        if (this.cdsId != null) {
            stringBuffer.append(", ");
            stringBuffer.append("cdsId:");
            Object cdsId = this.cdsId;
            if (cdsId == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(cdsId);
            }
        }
        if (this.setFlags[1]) {
            stringBuffer.append(", ");
            stringBuffer.append("extProtocolVersion:");
            stringBuffer.append(this.extProtocolVersion);
        }
        stringBuffer.append(")");
        return stringBuffer.toString();
    }

    /**
     * Accepts only a TBinaryProtocol; any other TProtocol implementation fails the cast with
     * ClassCastException.
     */
    public final void read(TProtocol p) { read((TBinaryProtocol) p); }

    /**
     * The same cast rule applies as in read(TProtocol).
     */
    public final void write(TProtocol p) { write((TBinaryProtocol) p); }
}
