/*
 * Exception decoded from a reply struct, carrying an ErrorCode and a message string. read maps
 * field 1, when it has type 8 and is read with readI32, onto the shared ErrorCode constants, and
 * field 2, when it has type 11, onto message. Everything else is skipped. getMessage and toString
 * report these decoded fields instead of Throwable's own message, which stays null since no
 * constructor sets it. The static descriptors pair ids 1 and 2 with those same types.
 */
package player.simple;

import thrift.TProtocol;

import app.compat2.ProtocolUtil;

import thrift.TField;

import thrift.TException;

@SuppressWarnings("serial")
public final class SimplePlayerException extends Exception {

    /**
     * Every instance returns 0, which is consistent with equals for any field values.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Loops until a type-0 field ends the struct. Fields with unknown ids or unexpected types are
     * skipped so the read stays aligned.
     */
    public void read(TProtocol iprot) throws TException {
        {
            iprot.readStructBegin();
            while (true) {
                TField field = iprot.readFieldBegin();
                if (field.type == 0) {
                    break;
                }

                switch (field.id) {

                    case 1:
                        if (field.type == 8) {
                            int val123 = iprot.readI32();
                            // Codes 0 to 2 map to the shared constants, so equals, which compares
                            // ErrorCode by identity, matches them across instances. Any other
                            // code, for example 7, sets error to null, the same as if the field
                            // were absent. A prior value is overwritten.
                            switch (val123) {
                                case 0:
                                    this.error = ErrorCode.VALUE_0;
                                    break;
                                case 1:
                                    this.error = ErrorCode.VALUE_1;
                                    break;
                                case 2:
                                    this.error = ErrorCode.VALUE_2;
                                    break;
                                default:
                                    this.error = null;
                                    break;
                            }
                        } else {
                            ProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case 2:
                    if (field.type == 11) {
                        // A repeated field 2 replaces the earlier message.
                        this.message = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                    default:
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                }

                // Closes each field whichever branch consumed it.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("SimplePlayerException(");
        {
            sb.append("error:");
            // ErrorCode defines no toString, so this appends the default Object text for the
            // constant rather than its numeric value.
            if (this.error == null)
                sb.append("null");
            else
                sb.append(this.error);
        }
        sb.append(", ");
        {
            sb.append("message:");
            if (this.message == null)
                sb.append("null");
            else
                sb.append(this.message);
        }
        sb.append(")");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof SimplePlayerException))
            return false;

        SimplePlayerException other = (SimplePlayerException) obj;

        boolean this_isset_error = (this.error != null);
        boolean other_isset_error = (other.error != null);
        boolean equals_error = true;
        if (this_isset_error || other_isset_error) {
            if (this_isset_error && other_isset_error) {
                // ErrorCode has no equals override, so this is identity. Two read results with
                // code 1 both hold VALUE_1 and match, but new ErrorCode(1) does not match VALUE_1.
                equals_error &= (this.error.equals(other.error));
            } else {
                equals_error = false;
            }
        }
        if (!equals_error) {
            return false;
        }

        boolean this_isset_message = (this.message != null);
        boolean other_isset_message = (other.message != null);
        boolean equals_message = true;
        if (this_isset_message || other_isset_message) {
            if (this_isset_message && other_isset_message) {
                equals_message &= (this.message.equals(other.message));
            } else {
                equals_message = false;
            }
        }
        if (!equals_message) {
            return false;
        }

        return true;
    }

    public ErrorCode error;
    public String message;
    /**
     * Returns the decoded message field, which stays null if the reply carried no field 2.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public static final TField ERROR_FIELD_DESC = new TField((byte) 8, (short) 1);
    public static final TField MESSAGE_FIELD_DESC = new TField((byte) 11, (short) 2);
}
