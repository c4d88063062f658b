/*
 * Holds descriptive device details (class, manufacturer, model and operating system strings, plus
 * an optional capabilities dictionary) and converts them to and from a TProtocol stream. A
 * convenience constructor fills most fields from the Android Build constants. write emits each
 * non-null field with its fixed descriptor, and read rebuilds the fields in any order until the
 * stop marker. Equality, hashing, toString and the copy constructor walk the same seven fields in
 * id order, so adding a field means updating each of them along with a new descriptor.
 */
package app.discovery;

import android.os.Build;

import java.io.Serializable;

import thrift.TProtocol;
import thrift.TProtocolException;
import thrift.TField;

public final class ExtendedInfo implements Serializable {
    /**
     * Ids 1 to 6 are string fields with type code 11, and id 7 is the nested dictionary with type
     * code 12. read checks these same pairs, so the two must change together.
     */
    public static final TField DEVICE_CLASS_MAJOR_DESC = new TField((byte) 11, (short) 1);
    public static final TField DEVICE_CLASS_MINOR_DESC = new TField((byte) 11, (short) 2);
    public static final TField MANUFACTURER_DESC = new TField((byte) 11, (short) 3);
    public static final TField MODEL_DESC = new TField((byte) 11, (short) 4);
    public static final TField OS_MAJOR_DESC = new TField((byte) 11, (short) 5);
    public static final TField OS_MINOR_DESC = new TField((byte) 11, (short) 6);
    public static final TField CAPABILITIES_DESC = new TField((byte) 12, (short) 7);
    public String deviceClassMajor;
    public String deviceClassMinor;
    public String manufacturer;
    public String model;
    public String osMajor;
    public String osMinor;
    /**
     * Optional nested struct. It stays null unless read or a caller sets it, or the copy
     * constructor finds it set on the source, because the other two constructors never assign it.
     */
    public Dictionary capabilities;

    public ExtendedInfo() {}

    /**
     * deviceClassMajor and deviceClassMinor get fixed literals, and manufacturer, model and
     * osMajor come from the running device's Build values, with osMajor taken from
     * Build.VERSION.RELEASE. The caller's string becomes osMinor. capabilities stays null, so
     * write omits field 7. For example, a device whose Build.MODEL is "X" gets model "X" whatever
     * the argument is.
     */
    public ExtendedInfo(String str) {
        String str2 = Build.MANUFACTURER;
        String str3 = Build.MODEL;
        String str4 = Build.VERSION.RELEASE;
        this.deviceClassMajor = "Computer";
        this.deviceClassMinor = "Android";
        this.manufacturer = str2;
        this.model = str3;
        this.osMajor = str4;
        this.osMinor = str;
    }

    /**
     * Switches on the field id and, in each case, reads only when the type code matches. A
     * mismatched type or an id outside 1 to 7 goes to FieldSkipper.skip, so extra or mistyped
     * fields do not stop decoding and the member keeps its prior value.
     */
    public final void read(TProtocol protocol) throws TProtocolException {
        protocol.readStructBegin();
        while (true) {
            TField readFieldBegin = protocol.readFieldBegin();
            byte b = readFieldBegin.type;
            // Type code 0 is the stop marker written by writeFieldStop. readStructEnd is called
            // before returning to close the struct that readStructBegin opened.
            if (b == 0) {
                protocol.readStructEnd();
                return;
            }
            // Each case breaks after it is handled, so readFieldEnd runs once per field whichever
            // branch was taken.
            switch (readFieldBegin.id) {
                case 1:
                    if (b == 11) {
                        this.deviceClassMajor = protocol.readString();
                        break;
                    } else {
                        app.compat2.FieldSkipper.skip(protocol, b);
                        break;
                    }
                case 2:
                    if (b == 11) {
                        this.deviceClassMinor = protocol.readString();
                        break;
                    } else {
                        app.compat2.FieldSkipper.skip(protocol, b);
                        break;
                    }
                case 3:
                    if (b == 11) {
                        this.manufacturer = protocol.readString();
                        break;
                    } else {
                        app.compat2.FieldSkipper.skip(protocol, b);
                        break;
                    }
                case 4:
                    if (b == 11) {
                        this.model = protocol.readString();
                        break;
                    } else {
                        app.compat2.FieldSkipper.skip(protocol, b);
                        break;
                    }
                case 5:
                    if (b == 11) {
                        this.osMajor = protocol.readString();
                        break;
                    } else {
                        app.compat2.FieldSkipper.skip(protocol, b);
                        break;
                    }
                case 6:
                    if (b == 11) {
                        this.osMinor = protocol.readString();
                        break;
                    } else {
                        app.compat2.FieldSkipper.skip(protocol, b);
                        break;
                    }
                case 7:
                    if (b == 12) {
                        // The dictionary is assigned before it reads its contents, so if
                        // Dictionary.read throws, capabilities is left holding a partly filled
                        // object.
                        Dictionary dictionary = new Dictionary();
                        this.capabilities = dictionary;
                        dictionary.read(protocol);
                        break;
                    } else {
                        app.compat2.FieldSkipper.skip(protocol, b);
                        break;
                    }
                default:
                    app.compat2.FieldSkipper.skip(protocol, b);
                    break;
            }
            protocol.readFieldEnd();
        }
    }

    /**
     * Fields are written in id order and only when non-null, ending with writeFieldStop, which
     * read needs to end its loop. An object from the default constructor writes only the stop
     * marker.
     */
    public final void write(TProtocol protocol) throws TProtocolException {
        protocol.writeStructBegin();
        if (this.deviceClassMajor != null) {
            protocol.writeFieldBegin(DEVICE_CLASS_MAJOR_DESC);
            protocol.writeString(this.deviceClassMajor);
            protocol.writeFieldEnd();
        }
        if (this.deviceClassMinor != null) {
            protocol.writeFieldBegin(DEVICE_CLASS_MINOR_DESC);
            protocol.writeString(this.deviceClassMinor);
            protocol.writeFieldEnd();
        }
        if (this.manufacturer != null) {
            protocol.writeFieldBegin(MANUFACTURER_DESC);
            protocol.writeString(this.manufacturer);
            protocol.writeFieldEnd();
        }
        if (this.model != null) {
            protocol.writeFieldBegin(MODEL_DESC);
            protocol.writeString(this.model);
            protocol.writeFieldEnd();
        }
        if (this.osMajor != null) {
            protocol.writeFieldBegin(OS_MAJOR_DESC);
            protocol.writeString(this.osMajor);
            protocol.writeFieldEnd();
        }
        if (this.osMinor != null) {
            protocol.writeFieldBegin(OS_MINOR_DESC);
            protocol.writeString(this.osMinor);
            protocol.writeFieldEnd();
        }
        if (this.capabilities != null) {
            protocol.writeFieldBegin(CAPABILITIES_DESC);
            this.capabilities.write(protocol);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    /**
     * Only another ExtendedInfo can be equal. Null and other types return false before any field
     * is compared.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof ExtendedInfo) {
            return fieldsEqual((ExtendedInfo) obj);
        }
        return false;
    }

    /**
     * Two members match when both are null, or when both are set and compare equal; exactly one
     * null means unequal. Strings use String.equals, and capabilities uses Dictionary.isEqualTo.
     * For example, objects that match in every string, where only one carries a capabilities
     * dictionary, return false at the last check.
     */
    public final boolean fieldsEqual(ExtendedInfo extendedInfo) {
        if (extendedInfo == null) {
            return false;
        }
        String str = this.deviceClassMajor;
        if ((str != null) | (extendedInfo.deviceClassMajor != null)) {
            if (str == null || extendedInfo.deviceClassMajor == null || !str.equals(extendedInfo.deviceClassMajor)) {
                return false;
            }
        }
        String str2 = this.deviceClassMinor;
        if ((str2 != null) | (extendedInfo.deviceClassMinor != null)) {
            if (str2 == null || extendedInfo.deviceClassMinor == null || !str2.equals(extendedInfo.deviceClassMinor)) {
                return false;
            }
        }
        String str3 = this.manufacturer;
        if ((str3 != null) | (extendedInfo.manufacturer != null)) {
            if (str3 == null || extendedInfo.manufacturer == null || !str3.equals(extendedInfo.manufacturer)) {
                return false;
            }
        }
        String str4 = this.model;
        if ((str4 != null) | (extendedInfo.model != null)) {
            if (str4 == null || extendedInfo.model == null || !str4.equals(extendedInfo.model)) {
                return false;
            }
        }
        String str5 = this.osMajor;
        if ((str5 != null) | (extendedInfo.osMajor != null)) {
            if (str5 == null || extendedInfo.osMajor == null || !str5.equals(extendedInfo.osMajor)) {
                return false;
            }
        }
        String str6 = this.osMinor;
        if ((str6 != null) | (extendedInfo.osMinor != null)) {
            if (str6 == null || extendedInfo.osMinor == null || !str6.equals(extendedInfo.osMinor)) {
                return false;
            }
        }
        Dictionary dictionary = this.capabilities;
        if ((dictionary != null) | (extendedInfo.capabilities != null)) {
            // As the final member, its comparison result is returned directly.
            return dictionary != null && extendedInfo.capabilities != null && dictionary.isEqualTo(extendedInfo.capabilities);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each member adds a presence bit and then, only if set, its value, so hashing follows the
        // same pattern of null members as fieldsEqual, field by field.
        ma.HashBuilder hashBuilder = new ma.HashBuilder();
        boolean z = this.deviceClassMajor != null;
        hashBuilder.addBit(z);
        if (z) {
            hashBuilder.addValue(this.deviceClassMajor);
        }
        boolean z2 = this.deviceClassMinor != null;
        hashBuilder.addBit(z2);
        if (z2) {
            hashBuilder.addValue(this.deviceClassMinor);
        }
        boolean z3 = this.manufacturer != null;
        hashBuilder.addBit(z3);
        if (z3) {
            hashBuilder.addValue(this.manufacturer);
        }
        boolean z4 = this.model != null;
        hashBuilder.addBit(z4);
        if (z4) {
            hashBuilder.addValue(this.model);
        }
        boolean z5 = this.osMajor != null;
        hashBuilder.addBit(z5);
        if (z5) {
            hashBuilder.addValue(this.osMajor);
        }
        boolean z6 = this.osMinor != null;
        hashBuilder.addBit(z6);
        if (z6) {
            hashBuilder.addValue(this.osMinor);
        }
        boolean z7 = this.capabilities != null;
        hashBuilder.addBit(z7);
        if (z7) {
            hashBuilder.addValue(this.capabilities);
        }
        return hashBuilder.hash;
    }

    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer("ExtendedInfo(");
        stringBuffer.append("deviceClassMajor:");
        if (this.deviceClassMajor == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.deviceClassMajor);
        }
        stringBuffer.append(", ");
        stringBuffer.append("deviceClassMinor:");
        if (this.deviceClassMinor == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.deviceClassMinor);
        }
        stringBuffer.append(", ");
        stringBuffer.append("manufacturer:");
        if (this.manufacturer == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.manufacturer);
        }
        stringBuffer.append(", ");
        stringBuffer.append("model:");
        if (this.model == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.model);
        }
        stringBuffer.append(", ");
        // The printed labels for the OS fields are OSMajor and OSMinor, which differ in case from
        // the member names.
        stringBuffer.append("OSMajor:");
        if (this.osMajor == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.osMajor);
        }
        stringBuffer.append(", ");
        stringBuffer.append("OSMinor:");
        if (this.osMinor == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.osMinor);
        }
        // capabilities is the only member left out of the text when null, unlike the six strings,
        // which print as null.
        if (this.capabilities != null) {
            stringBuffer.append(", ");
            stringBuffer.append("capabilities:");
            if (this.capabilities == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(this.capabilities);
            }
        }
        stringBuffer.append(")");
        return stringBuffer.toString();
    }

    /**
     * Strings are assigned directly because they are immutable, while capabilities is rebuilt
     * through Dictionary's constructor so the copy does not hold the same object. A null argument
     * throws NullPointerException at the first field access.
     */
    public ExtendedInfo(ExtendedInfo extendedInfo) {
        if (extendedInfo.deviceClassMajor != null) {
            this.deviceClassMajor = extendedInfo.deviceClassMajor;
        }
        if (extendedInfo.deviceClassMinor != null) {
            this.deviceClassMinor = extendedInfo.deviceClassMinor;
        }
        if (extendedInfo.manufacturer != null) {
            this.manufacturer = extendedInfo.manufacturer;
        }
        if (extendedInfo.model != null) {
            this.model = extendedInfo.model;
        }
        if (extendedInfo.osMajor != null) {
            this.osMajor = extendedInfo.osMajor;
        }
        if (extendedInfo.osMinor != null) {
            this.osMinor = extendedInfo.osMinor;
        }
        if (extendedInfo.capabilities != null) {
            this.capabilities = new Dictionary(extendedInfo.capabilities);
        }
    }
}
