/*
 * Holds three optional strings (source, metadata, extra) and fills them from a protocol struct,
 * with text and equality views. read matches fields by id, keeps each only when its type is 11,
 * the type it reads with readString, and skips everything else. A field absent from the input
 * keeps its prior value, which is null on a new object. toString and equals treat null as "unset".
 * The static descriptors pair the same ids with type 11.
 */
package player.simple;

import java.io.Serializable;

import thrift.TProtocol;

import app.compat2.ProtocolUtil;

import thrift.TField;

import thrift.TException;

public final class MediaInfo implements Serializable {

    /**
     * Every instance returns 0, so the hash stays consistent with equals whatever the field values
     * are.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Reads fields until a type-0 marker ends the struct. Skipping both unknown ids and known ids
     * with an unexpected type consumes their bytes, so the read position stays aligned for the
     * next field.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }

            switch (field.id) {

                case 1:
                    if (field.type == 11) {
                        // If id 1 appears twice in the input, the later value replaces the earlier
                        // one.
                        this.source = iprot.readString();
                    } else {
                    ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 11) {
                        this.metadata = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 11) {
                        this.extra = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    ProtocolUtil.skip(iprot, field.type);
                    break;
            }

            // Runs after every field, whichever branch consumed it, to keep field framing
            // balanced.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    @Override
    public String toString() {
        // Example: source "a" with the other two fields null gives
        // "SimplePlayerMediaInfo(source:a, metadata:null, extra:null)".
        StringBuffer sb = new StringBuffer("SimplePlayerMediaInfo(");
        {
            sb.append("source:");
            if (this.source == null)
                sb.append("null");
            else
                sb.append(this.source);
        }
        sb.append(", ");
        {
            sb.append("metadata:");
            if (this.metadata == null)
                sb.append("null");
            else
                sb.append(this.metadata);
        }
        sb.append(", ");
        {
            sb.append("extra:");
            if (this.extra == null)
                sb.append("null");
            else
                sb.append(this.extra);
        }
        sb.append(")");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof MediaInfo))
            return false;

        MediaInfo other = (MediaInfo) obj;

        // Source is compared first, and a mismatch returns at once without checking metadata or
        // extra.
        boolean this_isset_source = (this.source != null);
        boolean other_isset_source = (other.source != null);
        boolean equals_source = true;
        if (this_isset_source || other_isset_source) {
            if (this_isset_source && other_isset_source) {
                equals_source &= (this.source.equals(other.source));
            } else {
                equals_source = false;
            }
        }
        if (!equals_source) {
            return false;
        }

        boolean this_isset_metadata = (this.metadata != null);
        boolean other_isset_metadata = (other.metadata != null);
        boolean equals_metadata = true;
        if (this_isset_metadata || other_isset_metadata) {
            if (this_isset_metadata && other_isset_metadata) {
                equals_metadata &= (this.metadata.equals(other.metadata));
            } else {
                equals_metadata = false;
            }
        }
        if (!equals_metadata) {
            return false;
        }

        boolean this_isset_extra = (this.extra != null);
        boolean other_isset_extra = (other.extra != null);
        boolean equals_extra = true;
        if (this_isset_extra || other_isset_extra) {
            if (this_isset_extra && other_isset_extra) {
                equals_extra &= (this.extra.equals(other.extra));
            } else {
                equals_extra = false;
            }
        }
        if (!equals_extra) {
            return false;
        }

        return true;
    }

    /**
     * Public and mutable. Null means the field was never set or was not present in the read input.
     */
    public String source;
    public String metadata;
    public String extra;
    public static final TField SOURCE_FIELD_DESC = new TField((byte) 11, (short) 1);
    public static final TField METADATA_FIELD_DESC = new TField((byte) 11, (short) 2);
    public static final TField EXTRA_FIELD_DESC = new TField((byte) 11, (short) 3);
}
