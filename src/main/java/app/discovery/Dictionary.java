/*
 * A Thrift-style struct holding a short version and a string-to-string map. read fills the fields
 * from a protocol until the stop header and records in setFields that a version was read. write
 * always sends the version and sends the entries only when they are not null. equals delegates to
 * isEqualTo, which compares the version by value and the entries by map equality, and hashCode
 * hashes the same two fields. The copy constructor builds a new map holding the other instance's
 * keys and values.
 */
package app.discovery;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.compat2.FieldSkipper;

import thrift.TProtocol;

import rpc.HashBuilder;
import thrift.TException;

import na.FieldHeader;
import thrift.TMap;

public final class Dictionary implements Serializable {

	public Dictionary() {
		// setFields has one slot, index 0, which marks that version was read; both constructors
		// allocate it.
		setFields = new boolean[1];
	}

    /**
     * Types 6 and 13 are the ones read accepts for ids 1 and 2; other types on those ids are
     * skipped.
     */
    public static final FieldHeader VERSION_FIELD_HEADER = new FieldHeader((byte)6, (short)1);
    public static final FieldHeader ENTRIES_FIELD_HEADER = new FieldHeader((byte)13, (short)2);

    /**
     * version defaults to 0 and is written even if it was never set or read.
     */
    public short version;

    public Map<String, String> entries;

    /**
     * Only read and the copy constructor set slot 0; write, equals and hashCode ignore it.
     */
    public boolean[] setFields;

    public final void read(TProtocol iprot) throws TException {
        FieldHeader schemeField;
        TMap mapHeader;
        iprot.readStructBegin();

        while(true) {
            schemeField = iprot.readFieldBegin();
            if(schemeField.type == 0) {
                // When the stop header comes, the struct end is read here and the method returns,
                // so the loop needs no exit condition.
                iprot.readStructEnd();
                return;
            }

            switch(schemeField.id) {
            case 1:
                if(schemeField.type == 6) {
                    this.version = iprot.readI16();
                    this.setFields[0] = true;
                } else {
                    FieldSkipper.skip(iprot, schemeField.type);
                }
                break;
            case 2:
                if(schemeField.type == 13) {
                    mapHeader = iprot.readMapBegin();
                    // Each read starts a new HashMap, and put means a repeated key keeps its last
                    // value; for example, the pairs ("a","1") and ("a","2") leave "a"→"2", a map
                    // smaller than the header's count.
                    this.entries = new HashMap<>();

                    // The key and value types from the map header are not checked; both are read
                    // as strings.
                    for(int i = 0; i < mapHeader.size; ++i) {
                        String key = iprot.readString();
                        String value = iprot.readString();
                        this.entries.put(key, value);
                    }

                    iprot.readMapEnd();
                } else {
                    FieldSkipper.skip(iprot, schemeField.type);
                }
                break;
            default:
                FieldSkipper.skip(iprot, schemeField.type);
            }

            iprot.readFieldEnd();
        }
    }

    public final void write(TProtocol oprot) throws TException {
      oprot.writeStructBegin();
      // Version is written without any check, so an instance whose version was never read still
      // sends 0.
      oprot.writeFieldBegin(VERSION_FIELD_HEADER);
      oprot.writeI16(this.version);
      oprot.writeFieldEnd();
      if(this.entries != null) {
        oprot.writeFieldBegin(ENTRIES_FIELD_HEADER);
        // Key and value type code 11 are written for both, matching read, which reads both as
        // strings.
        oprot.writeMapBegin(new TMap((byte)11, (byte)11, this.entries.size()));
        for (Map.Entry<String, String> entry : this.entries.entrySet()) {
          oprot.writeString(entry.getKey());
          oprot.writeString(entry.getValue());
        }
        oprot.writeMapEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Version is checked first. Null entries on both sides count as equal, but null against an
     * empty map does not: for example, version 1 with null entries differs from version 1 with an
     * empty map.
     */
    public final boolean isEqualTo(Dictionary dictionary) {
        if(dictionary == null) {
            return false;
        } else if(this.version != dictionary.version) {
            return false;
        } else {
            boolean presentEntries = this.entries != null;
            boolean presentEntries2 = dictionary.entries != null;
            if(presentEntries || presentEntries2) {
                if(!presentEntries || !presentEntries2) {
                    return false;
                }

                if(!this.entries.equals(dictionary.entries)) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public boolean equals(Object dictionary) {
        if(dictionary == null) {
            return false;
        } else if(dictionary instanceof Dictionary) {
            return this.isEqualTo((Dictionary)dictionary);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        HashBuilder hasCodeBuilder = new HashBuilder();
        // presentVersion is fixed at true, so the version is always hashed, matching isEqualTo,
        // which always compares it.
        boolean presentVersion = true;
        hasCodeBuilder.appendBoolean(presentVersion);
        if(presentVersion) {
            hasCodeBuilder.appendShort(this.version);
        }

        boolean presentEntries = this.entries != null;
        hasCodeBuilder.appendBoolean(presentEntries);
        if(presentEntries) {
            hasCodeBuilder.appendObject(this.entries);
        }

        return hasCodeBuilder.total;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("Dictionary(");
        stringBuffer.append("version:");
        stringBuffer.append(this.version);
        stringBuffer.append(", ");
        stringBuffer.append("entries:");
        if(this.entries == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.entries);
        }

        stringBuffer.append(")");
        return stringBuffer.toString();
    }

    public Dictionary(Dictionary other) {
        this.setFields = new boolean[1];
        // The copy takes over the other instance's version-read marker along with its values.
        System.arraycopy(other.setFields, 0, this.setFields, 0, other.setFields.length);
        this.version = other.version;
        if(other.entries != null) {
            // The new map is separate, so adding or removing entries on the copy leaves the source
            // map unchanged; null entries stay null.
            HashMap<String, String> hm = new HashMap<>();
            for (Map.Entry<String, String> clientEntry : other.entries.entrySet()) {
                hm.put(clientEntry.getKey(), clientEntry.getValue());
            }

            this.entries = hm;
        }

    }

}
