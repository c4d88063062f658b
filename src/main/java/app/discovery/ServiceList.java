/*
 * Holds a list of service descriptions and fills it from a Thrift binary stream. read walks the
 * struct's fields until the stop marker, fills services from the list field and skips everything
 * else. equals, hashCode and toString all treat a null list as a case of its own.
 */
package app.discovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import thrift.TBinaryProtocol;
import ma.a_2;
import thrift.TException;
import na.c_2;
import thrift.TList;
import thrift.TProtocolUtil;

public final class ServiceList implements Serializable {
    /**
     * Built from 15 and 1, the same two numbers that read() looks for on the services field,
     * although read() compares against literals rather than this constant.
     */
    public static final c_2 SERVICES_DESC = new c_2((byte) 15, (short) 1);
    public List<Description> services;

    public ServiceList() {
    }

    public void read(TBinaryProtocol protocol) throws TException {
        protocol.t();
        // Reads fields until the stop marker (type 0); unknown fields are skipped.
        while (true) {
            c_2 field = protocol.f();
            byte type = field.a;
            if (type != 0) {
                if (field.b != 1) {
                    TProtocolUtil.skip(protocol, type);
                } else if (type == 15) {
                    TList list = protocol.k();
                    // list.b both sizes the ArrayList and bounds the loop. Each element is read as
                    // a whole Description before it is added, and the new list replaces any
                    // earlier one.
                    this.services = new ArrayList(list.b);
                    for (int i = 0; i < list.b; i++) {
                        Description description = new Description();
                        description.read(protocol);
                        this.services.add(description);
                    }
                    protocol.l();
                } else {
                    // A field with b equal to 1 but a type other than 15 is skipped as well, which
                    // leaves services unset.
                    TProtocolUtil.skip(protocol, type);
                }
                protocol.g();
            } else {
                protocol.u();
                return;
            }
        }
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == null) {
            return false;
        }
        if (obj instanceof ServiceList) {
            ServiceList other = (ServiceList) obj;
            List<Description> list = this.services;
            boolean hasServices = list != null;
            List<Description> list2 = other.services;
            // Two lists are equal when both are null, or when both are present and List.equals
            // holds; a null list and a present one are unequal.
            if (hasServices == (list2 != null)) {
                if (!hasServices || list.equals(list2)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public int hashCode() {
        a_2 builder = new a_2();
        boolean hasServices = this.services != null;
        // The presence flag goes in even when it is false, so two null lists hash alike, just as
        // equals treats them as equal.
        builder.d(hasServices);
        if (hasServices) {
            builder.b(this.services);
        }
        return builder.a;
    }

    public String toString() {
        // Prints DescriptionList(services:null) when the list is null, and otherwise the list's
        // own toString inside the parentheses.
        StringBuffer stringBuffer = new StringBuffer("DescriptionList(");
        stringBuffer.append("services:");
        Object obj = this.services;
        if (obj == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(obj);
        }
        stringBuffer.append(")");
        return stringBuffer.toString();
    }
}
