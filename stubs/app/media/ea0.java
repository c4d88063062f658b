package app.media;

import thrift.TTransport;

/**
 * Stands in for Apache Thrift's TBinaryProtocol under its obfuscated name (code in
 * app.media.Protocol); field p is the transport. Aliases: t/u struct begin/end, f/g field
 * begin/end, s string, i i32, h i16, c bool, k/l list begin/end, m/n map begin/end, o/p message
 * begin/end; J/K struct begin/end, w/x/y field begin/end/stop, I string, A i32, z i16, v bool,
 * E/F map begin/end, G/H message begin/end.
 */
public class ea0 extends TProtocol {

    public final TTransport p;

    public ea0(TTransport transport) {
        super(transport);
        this.p = transport;
    }

    public final void t() { readStructBegin(); }
    public final void u() { readStructEnd(); }
    public final na.c_2 f() { return readFieldBegin(); }
    public final void g() { readFieldEnd(); }
    public final String s() { return readString(); }
    public final int i() { return readI32(); }
    public final short h() { return readI16(); }
    public final boolean c() { return readBool(); }
    public final na.e_2 k() { return readListBegin(); }
    public final void l() { readListEnd(); }
    public final na.f_2 m() { return readMapBegin(); }
    public final void n() { readMapEnd(); }
    public final na.g_2 o() { return readMessageBegin(); }
    public final void p() { readMessageEnd(); }

    public final void J() { writeStructBegin(); }
    public final void K() { writeStructEnd(); }
    public final void w(wire.FieldHeader field) { writeFieldBegin(field); }
    public final void x() { writeFieldEnd(); }
    public final void y() { writeFieldStop(); }
    public final void I(String s) { writeString(s); }
    public final void A(int i32) { writeI32(i32); }
    public final void z(short i16) { writeI16(i16); }
    public final void v(boolean b) { writeBool(b); }
    public final void E(wire.MapHeader map) { writeMapBegin(map); }
    public final void F() { writeMapEnd(); }
    public final void G(na.MessageHeader message) { writeMessageBegin(message); }
    public final void H() { writeMessageEnd(); }
}
