/*
 * A Thrift-style struct that pairs a Device with a list of Description entries and is serialized
 * field by field through a TProtocol. read loops over field headers until the stop header, handles
 * field ids 1 and 2 by their expected type, and skips anything else. write sends only the fields
 * that are not null, followed by a stop. equals and hashCode both tell an absent field from a
 * present one, so the two agree on presence.
 */
package app.discovery;

import app.compat2.FieldSkipper;

import thrift.TProtocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rpc.HashBuilder;
import thrift.TException;

import na.FieldHeader;
import thrift.TList;

/**
 * Association of a <code>Device</code> and a list of <code>Description</code>s.
 */
public final class DeviceServices implements Serializable {

  /**
   * Each header's type code must match what read checks for its id, 12 for the device and 15 for
   * the list; otherwise the reader skips the field.
   */
  public static final FieldHeader DEVICE_FIELD_HEADER = new FieldHeader((byte)12, (short)1);
  public static final FieldHeader SERVICES_FIELD_HEADER = new FieldHeader((byte)15, (short)2);

  public Device device;
  public List<Description> services;

  public DeviceServices() {}

  public DeviceServices(
    Device device,
    List<Description> services)
  {
    this();
    this.device = device;
    this.services = services;
  }

  public final void read(TProtocol iprot) throws TException {
    iprot.readStructBegin();
    while (true) {
      FieldHeader schemeField = iprot.readFieldBegin();
      // Type 0 is the stop marker that ends the struct's fields.
      if (schemeField.type == 0) break;
      TList listHeader;
      switch (schemeField.id) {
        case 1:
          if (schemeField.type == 12) {
            this.device = new Device();
            this.device.read(iprot);
          } else {
            // A field whose type does not match is skipped, so the stream stays aligned for the
            // next header.
            FieldSkipper.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 15) {
            listHeader = iprot.readListBegin();
            // A new list replaces any earlier one, so if field 2 repeats, the last copy wins.
            this.services = new ArrayList<>();

            // The count from the list header decides how many Descriptions are read; the element
            // type in the header is not checked.
            for (int i = 0; i < listHeader.size; ++i) {
              Description service;
              service = new Description();
              service.read(iprot);
              this.services.add(service);
            }
            iprot.readListEnd();
          } else {
            FieldSkipper.skip(iprot, schemeField.type);
          }
          break;
        default:
          FieldSkipper.skip(iprot, schemeField.type);
          break;
      }

      // readFieldEnd follows every field, skipped ones included, and is matched by writeFieldEnd
      // in write.
      iprot.readFieldEnd();
    }

    iprot.readStructEnd();

  }

  public final void write(TProtocol oprot) throws TException {

    oprot.writeStructBegin();

    // Null fields are left out entirely, so a reader working on a new object leaves them null.
    if (this.device != null) {
      oprot.writeFieldBegin(DEVICE_FIELD_HEADER);
      this.device.write(oprot);
      oprot.writeFieldEnd();
    }

    if (this.services != null) {
      oprot.writeFieldBegin(SERVICES_FIELD_HEADER);
      // The element type 12 and the list size are written before the elements; the reader uses
      // that size to know how many to read.
      oprot.writeListBegin(new TList((byte)12, this.services.size()));

      for (Description service : this.services) {
        service.write(oprot);
      }

      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }

    // The stop field is what ends read's loop on the other side.
    oprot.writeFieldStop();
    oprot.writeStructEnd();

  }


    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }

        if (that instanceof DeviceServices) {
            DeviceServices other = (DeviceServices) that;
            boolean this_present_device = this.device != null;
            boolean that_present_device = other.device != null;
            // When both devices are null the field matches; when only one is null the objects
            // differ; when both are present they are compared with matches.
            if (this_present_device || that_present_device) {
                if (!(this_present_device && that_present_device))
                    return false;
                if (!this.device.matches(other.device))
                    return false;
            }
            boolean this_present_services = this.services != null;
            boolean that_present_services = other.services != null;
            if (this_present_services || that_present_services) {
                if (!(this_present_services && that_present_services))
                    return false;
                // The lists are compared with List.equals, so order counts and elements are
                // compared with Description.equals.
                if (!this.services.equals(other.services))
                    return false;
            }

            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A presence boolean goes in before each value, so a null field and a present one add
        // different input to the hash.
        HashBuilder builder = new HashBuilder();

        boolean present_device = (this.device != null);
        builder.appendBoolean(present_device);
        if (present_device)
            builder.appendObject(this.device);
        boolean present_services = (this.services != null);
        builder.appendBoolean(present_services);
        if (present_services)
            builder.appendObject(this.services);
        return builder.total;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("DeviceServices(");
        sb.append("device:");
        if (this.device == null) {
            sb.append("null");
        } else {
            sb.append(this.device);
        }
        sb.append(", ");
        sb.append("services:");
        if (this.services == null) {
            sb.append("null");
        } else {
            sb.append(this.services);
        }

        sb.append(")");
        return sb.toString();
    }


}
