/*
 * Holds one route as up to four strings and two ports, and reads and writes it as a Thrift struct.
 * A string counts as absent when it is null. The two int ports need __isset_bit_vector to record
 * presence. read, the setters and the copy constructor set those flags, while write, equals,
 * hashCode and toString test them. A port therefore exists for every other method only once its
 * flag is true.
 */
package app.discovery;

import java.io.Serializable;

import thrift.TBinaryProtocol;
import ma.a_2;
import thrift.TException;
import na.c_2;
import thrift.TProtocolUtil;

public final class Route implements Serializable
{
  public static final c_2 HARDWARE_ADDR_DESC = new c_2((byte)11, (short)1);
  public static final c_2 IPV4_DESC = new c_2((byte)11, (short)2);
  public static final c_2 IPV6_DESC = new c_2((byte)11, (short)3);
  public static final c_2 URI_DESC = new c_2((byte)11, (short)4);
  public static final c_2 UNSECURE_PORT_DESC = new c_2((byte)8, (short)5);
  public static final c_2 SECURE_PORT_DESC = new c_2((byte)8, (short)6);
  public String hardwareAddr;
  public String ipv4;
  public String ipv6;
  public String uri;
  public int unsecurePort;
  public int securePort;
  // set flags: index 0 for unsecurePort, index 1 for securePort
  public boolean[] __isset_bit_vector = new boolean[2];

  public Route() {
  }

  /**
   * Unknown case labels, and known labels with an unexpected type, are skipped rather than
   * rejected. A port arriving with the wrong type therefore leaves its flag unset. Nothing is
   * cleared first, so a reused Route keeps earlier values for fields the new data lacks.
   */
  public void read(TBinaryProtocol iprot)
    throws TException
  {
      iprot.t();
      while (true)
      {
        c_2 _field = iprot.f();
        // field type 0 ends the struct
        if (_field.a == 0) {
          break;
        }
        switch (_field.b)
        {
        case 1:
          // 11 = string
          if (_field.a == 11) {
            hardwareAddr = iprot.s();
          } else {
            TProtocolUtil.skip(iprot, _field.a);
          }
          break;
        case 2:
          if (_field.a == 11) {
            ipv4 = iprot.s();
          } else {
            TProtocolUtil.skip(iprot, _field.a);
          }
          break;
        case 3:
          if (_field.a == 11) {
            ipv6 = iprot.s();
          } else {
            TProtocolUtil.skip(iprot, _field.a);
          }
          break;
        case 4:
          if (_field.a == 11) {
            uri = iprot.s();
          } else {
            TProtocolUtil.skip(iprot, _field.a);
          }
          break;
        case 5:
          // 8 = i32
          if (_field.a == 8) {
            unsecurePort = iprot.i();
            this.__isset_bit_vector[0] = true;
          } else {
            TProtocolUtil.skip(iprot, _field.a);
          }
          break;
        case 6:
          if (_field.a == 8) {
            securePort = iprot.i();
            this.__isset_bit_vector[1] = true;
          } else {
            TProtocolUtil.skip(iprot, _field.a);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, _field.a);
        }
        iprot.g();
      }
      iprot.u();
  }

  /**
   * Use the setters rather than the public fields so that write emits the port and equals compares
   * it.
   */
  public void setUnsecurePort(int unsecurePort) {
    this.unsecurePort = unsecurePort;
    this.__isset_bit_vector[0] = true;
  }

  public void setSecurePort(int securePort) {
    this.securePort = securePort;
    this.__isset_bit_vector[1] = true;
  }

  /**
   * Emits fields in number order 1 to 6, leaving out null strings and unflagged ports. A fresh
   * Route therefore writes none of its six fields.
   */
  public void write(TBinaryProtocol oprot)
    throws TException
  {
    oprot.J();
    if (this.hardwareAddr != null) {
      oprot.w(HARDWARE_ADDR_DESC);
      oprot.I(this.hardwareAddr);
      oprot.x();
    }
    if (this.ipv4 != null) {
      oprot.w(IPV4_DESC);
      oprot.I(this.ipv4);
      oprot.x();
    }
    if (this.ipv6 != null) {
      oprot.w(IPV6_DESC);
      oprot.I(this.ipv6);
      oprot.x();
    }
    if (this.uri != null) {
      oprot.w(URI_DESC);
      oprot.I(this.uri);
      oprot.x();
    }
    if (this.__isset_bit_vector[0]) {
      oprot.w(UNSECURE_PORT_DESC);
      oprot.A(this.unsecurePort);
      oprot.x();
    }
    if (this.__isset_bit_vector[1]) {
      oprot.w(SECURE_PORT_DESC);
      oprot.A(this.securePort);
      oprot.x();
    }
    oprot.y();
    oprot.K();
  }

  /**
   * Checks presence before value for each field: two absent fields match, and an absent field
   * never matches a present one. For example, a Route whose unsecurePort was assigned 80 without
   * the setter equals a fresh Route.
   */
  @Override
  public boolean equals(Object that)
  {
    if (that == null)
      return false;
    if (!(that instanceof Route)) {
      return false;
    }
    Route other = (Route)that;
    boolean this_present_hardwareAddr = this.hardwareAddr != null;
    boolean that_present_hardwareAddr = other.hardwareAddr != null;
    // This condition is true exactly when one side has the field and the other lacks it.
    if ((this_present_hardwareAddr || that_present_hardwareAddr) && (!this_present_hardwareAddr || !that_present_hardwareAddr))
    {
      return false;
    }if ((this_present_hardwareAddr) && (that_present_hardwareAddr) && 
      (!this.hardwareAddr.equals(other.hardwareAddr))) {
      return false;
    }
    boolean this_present_ipv4 = this.ipv4 != null;
    boolean that_present_ipv4 = other.ipv4 != null;
    if ((this_present_ipv4 || that_present_ipv4) && (!this_present_ipv4 || !that_present_ipv4))
    {
      return false;
    }if ((this_present_ipv4) && (that_present_ipv4) && 
      (!this.ipv4.equals(other.ipv4))) {
      return false;
    }
    boolean this_present_ipv6 = this.ipv6 != null;
    boolean that_present_ipv6 = other.ipv6 != null;
    if ((this_present_ipv6 || that_present_ipv6) && (!this_present_ipv6 || !that_present_ipv6))
    {
      return false;
    }if ((this_present_ipv6) && (that_present_ipv6) && 
      (!this.ipv6.equals(other.ipv6))) {
      return false;
    }
    boolean this_present_uri = this.uri != null;
    boolean that_present_uri = other.uri != null;
    if ((this_present_uri || that_present_uri) && (!this_present_uri || !that_present_uri))
    {
      return false;
    }if ((this_present_uri) && (that_present_uri) && 
      (!this.uri.equals(other.uri))) {
      return false;
    }
    boolean this_present_unsecurePort = this.__isset_bit_vector[0];
    boolean that_present_unsecurePort = other.__isset_bit_vector[0];
    if ((this_present_unsecurePort || that_present_unsecurePort) && (!this_present_unsecurePort || !that_present_unsecurePort))
    {
      return false;
    }if ((this_present_unsecurePort) && (that_present_unsecurePort) && 
      (this.unsecurePort != other.unsecurePort)) {
      return false;
    }
    boolean this_present_securePort = this.__isset_bit_vector[1];
    boolean that_present_securePort = other.__isset_bit_vector[1];
    if ((this_present_securePort || that_present_securePort) && (!this_present_securePort || !that_present_securePort))
    {
      return false;
    }if ((this_present_securePort) && (that_present_securePort) && 
      (this.securePort != other.securePort)) {
      return false;
    }
    return true;
  }

  /**
   * Visits the six fields in the same order as equals. For each, it passes the presence flag to
   * builder, then the value only when present, and returns builder.a.
   */
  @Override
  public int hashCode()
  {
    a_2 builder = new a_2();

    boolean present_hardwareAddr = this.hardwareAddr != null;
    builder.d(present_hardwareAddr);
    if (present_hardwareAddr) {
      builder.b(this.hardwareAddr);
    }
    boolean present_ipv4 = this.ipv4 != null;
    builder.d(present_ipv4);
    if (present_ipv4) {
      builder.b(this.ipv4);
    }
    boolean present_ipv6 = this.ipv6 != null;
    builder.d(present_ipv6);
    if (present_ipv6) {
      builder.b(this.ipv6);
    }
    boolean present_uri = this.uri != null;
    builder.d(present_uri);
    if (present_uri) {
      builder.b(this.uri);
    }
    boolean present_unsecurePort = this.__isset_bit_vector[0];
    builder.d(present_unsecurePort);
    if (present_unsecurePort) {
      builder.a(this.unsecurePort);
    }
    boolean present_securePort = this.__isset_bit_vector[1];
    builder.d(present_securePort);
    if (present_securePort) {
      builder.a(this.securePort);
    }
    return builder.a;
  }

  /**
   * Lists only present fields, separated by a comma and a space. For example, a Route with uri u1
   * and securePort 443 set through the setter prints Route(uri:u1, securePort:443).
   */
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer("Route(");
    // first stays true until something has been appended, so no separator comes before the leading
    // field.
    boolean first = true;

    if (this.hardwareAddr != null) {
      sb.append("hardwareAddr:");
      if (this.hardwareAddr == null)
        sb.append("null");
      else {
        sb.append(this.hardwareAddr);
      }
      first = false;
    }
    if (this.ipv4 != null) {
      if (!first) sb.append(", ");
      sb.append("ipv4:");
      if (this.ipv4 == null)
        sb.append("null");
      else {
        sb.append(this.ipv4);
      }
      first = false;
    }
    if (this.ipv6 != null) {
      if (!first) sb.append(", ");
      sb.append("ipv6:");
      if (this.ipv6 == null)
        sb.append("null");
      else {
        sb.append(this.ipv6);
      }
      first = false;
    }
    if (this.uri != null) {
      if (!first) sb.append(", ");
      sb.append("uri:");
      if (this.uri == null)
        sb.append("null");
      else {
        sb.append(this.uri);
      }
      first = false;
    }
    if (this.__isset_bit_vector[0]) {
      if (!first) sb.append(", ");
      sb.append("unsecurePort:");
      sb.append(this.unsecurePort);
      first = false;
    }
    if (this.__isset_bit_vector[1]) {
      if (!first) sb.append(", ");
      sb.append("securePort:");
      sb.append(this.securePort);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * The flags are copied into a new array, so later changes to one Route's flags never reach the
   * other. The strings are shared, and both port values are copied whatever their flags say.
   */
  public Route(Route other)
  {
    this.__isset_bit_vector = new boolean[2];
    System.arraycopy(other.__isset_bit_vector, 0, this.__isset_bit_vector, 0, other.__isset_bit_vector.length);
    if (other.hardwareAddr != null)
      this.hardwareAddr = other.hardwareAddr;
    if (other.ipv4 != null)
      this.ipv4 = other.ipv4;
    if (other.ipv6 != null)
      this.ipv6 = other.ipv6;
    if (other.uri != null)
      this.uri = other.uri;
    this.unsecurePort = other.unsecurePort;
    this.securePort = other.securePort;
  }
}
