package thrift;

import na.c_2;

/**
 * Stands in for Apache Thrift's TProtocol: writes and reads the wire types over a transport;
 * TBinaryProtocol is the one protocol. readFieldBegin answers na.c_2, so one field header fits
 * each name the model reads it under (TField, na.FieldHeader, na.c_2).
 */
public abstract class TProtocol {

    /**
     * Apache Thrift keeps the transport in a protected field read through getTransport().
     */
    public final TTransport transport;

    protected TProtocol(TTransport transport) {
        this.transport = transport;
    }

    public abstract void writeMessageBegin(TMessage message);

    public abstract void writeMessageEnd();

    public abstract void writeStructBegin();

    public abstract void writeStructEnd();

    public abstract void writeFieldBegin(TField field);

    public abstract void writeFieldEnd();

    public abstract void writeFieldStop();

    public abstract void writeMapBegin(TMap map);

    public abstract void writeMapEnd();

    /**
     * Apache Thrift also has writeDouble, writeSetBegin and readSetBegin; this stub has none of
     * them.
     */
    public abstract void writeListBegin(TList list);

    public abstract void writeListEnd();

    public abstract void writeBool(boolean b);

    public abstract void writeByte(byte b);

    public abstract void writeI16(short i16);

    public abstract void writeI32(int i32);

    public abstract void writeI64(long i64);

    public abstract void writeString(String s);

    public abstract void writeBinary(byte[] bytes);

    public abstract TMessage readMessageBegin();

    public abstract void readMessageEnd();

    public abstract void readStructBegin();

    public abstract void readStructEnd();

    public abstract c_2 readFieldBegin();

    public abstract void readFieldEnd();

    public abstract TMap readMapBegin();

    public abstract void readMapEnd();

    public abstract TList readListBegin();

    public abstract void readListEnd();

    public abstract boolean readBool();

    public abstract byte readByte();

    public abstract short readI16();

    public abstract int readI32();

    public abstract long readI64();

    public abstract double readDouble();

    public abstract String readString();

    public abstract byte[] readBinary();
}
