/*
 * Holds a user id, first name and last name as optional strings and reads or writes them as a
 * Thrift struct with ids 1, 2 and 3. read loops over fields until the stop marker and takes a
 * known id only when its type is string; it skips everything else. write emits only the non-null
 * fields, so after a round trip a null field is still absent. equals and hashCode treat each field
 * as either null or a value. toString always shows userId but shows the names only when they are
 * set.
 */
package app.discovery;

import java.io.Serializable;

import thrift.TProtocol;
import ma.HashBuilder;
import thrift.TException;
import app.compat2.ProtocolUtil;
import na.FieldHeader;

public final class UserInfo
    implements Serializable
{

    public UserInfo()
    {
    }

    public final void read(TProtocol protocol)
        throws TException
    {
        protocol.readStructBegin();
        do
        {
            FieldHeader field = protocol.readFieldBegin();
            // Type 0 is the stop marker, which ends the struct without a readFieldEnd.
            if(field.type == 0)
                break;
            switch(field.id)
            {
            default:
                // An id outside 1 to 3 is skipped whole so the next field header is read from the
                // right position.
                ProtocolUtil.skip(protocol, field.type);
                break;

            case 1:
                // A known id with a non-string type is skipped, and a repeated id overwrites the
                // earlier value.
                if(field.type == 11)
                    userId = protocol.readString();
                else
                    ProtocolUtil.skip(protocol, field.type);
                break;

            case 2:
                if(field.type == 11)
                    firstName = protocol.readString();
                else
                    ProtocolUtil.skip(protocol, field.type);
                break;

            case 3:
                if(field.type == 11)
                    lastName = protocol.readString();
                else
                    ProtocolUtil.skip(protocol, field.type);
                break;
            }
            // Pairs with readFieldBegin for every field, whether it was read or skipped.
            protocol.readFieldEnd();
        } while(true);
        protocol.readStructEnd();
    }

    public final void write(TProtocol protocol)
        throws TException
    {
        protocol.writeStructBegin();
        // A null field produces no header, so a reader sees it as missing and leaves its own value
        // untouched.
        if(userId != null)
        {
            protocol.writeFieldBegin(userIdField);
            protocol.writeString(userId);
            protocol.writeFieldEnd();
        }
        if(firstName != null)
        {
            protocol.writeFieldBegin(firstNameField);
            protocol.writeString(firstName);
            protocol.writeFieldEnd();
        }
        if(lastName != null)
        {
            protocol.writeFieldBegin(lastNameField);
            protocol.writeString(lastName);
            protocol.writeFieldEnd();
        }
        // The stop marker ends the field list; read depends on it to leave its loop.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        if(obj instanceof UserInfo)
        {
            UserInfo userinfo = (UserInfo)obj;
            boolean flag;
            boolean flag1;
            if(userId != null)
                flag = true;
            else
                flag = false;
            if(userinfo.userId != null)
                flag1 = true;
            else
                flag1 = false;
            // Each field matches when both sides are null or both are equal strings; a null never
            // matches an empty string.
            if(!flag && !flag1 || flag && flag1 && userId.equals(userinfo.userId))
            {
                if(firstName != null)
                    flag = true;
                else
                    flag = false;
                if(userinfo.firstName != null)
                    flag1 = true;
                else
                    flag1 = false;
                if(!flag && !flag1 || flag && flag1 && firstName.equals(userinfo.firstName))
                {
                    if(lastName != null)
                        flag = true;
                    else
                        flag = false;
                    if(userinfo.lastName != null)
                        flag1 = true;
                    else
                        flag1 = false;
                    if(!flag && !flag1 || flag && flag1 && lastName.equals(userinfo.lastName))
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        HashBuilder builder = new HashBuilder();
        boolean flag;
        boolean flag1;
        if(userId != null)
            flag = true;
        else
            flag = false;
        flag1 = flag;
        // The presence flag is added before the value, so a null field contributes only the false
        // flag; the fields are fed in the order userId, firstName, lastName.
        builder.appendBoolean(flag);
        if(flag1)
            builder.append(userId);
        if(firstName != null)
            flag = true;
        else
            flag = false;
        flag1 = flag;
        builder.appendBoolean(flag);
        if(flag1)
            builder.append(firstName);
        if(lastName != null)
            flag = true;
        else
            flag = false;
        flag1 = flag;
        builder.appendBoolean(flag);
        if(flag1)
            builder.append(lastName);
        // Returns the builder's accumulated hash after the three flag-and-value steps.
        return builder.hash;
    }

    @Override
    public final String toString()
    {
        StringBuffer stringbuffer = new StringBuffer("UserInfo(");
        stringbuffer.append("userId:");
        // userId is always printed, and shown as null when missing.
        if(userId == null)
            stringbuffer.append("null");
        else
            stringbuffer.append(userId);
        // Names appear only when non-null, so for userId u1, no first name and last name L the
        // result is UserInfo(userId:u1, lastName:L).
        if(firstName != null)
        {
            stringbuffer.append(", ");
            stringbuffer.append("firstName:");
            if(firstName == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(firstName);
        }
        if(lastName != null)
        {
            stringbuffer.append(", ");
            stringbuffer.append("lastName:");
            if(lastName == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(lastName);
        }
        stringbuffer.append(")");
        return stringbuffer.toString();
    }

    public String userId;
    public String firstName;
    public String lastName;
    public static final FieldHeader userIdField = new FieldHeader((byte)11, (short)1);
    public static final FieldHeader firstNameField = new FieldHeader((byte)11, (short)2);
    public static final FieldHeader lastNameField = new FieldHeader((byte)11, (short)3);
}
