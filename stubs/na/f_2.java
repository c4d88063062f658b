package na;

/** Stands in for Apache Thrift's TMap under its obfuscated name: a = key type, b = value type, c = size. */
public class f_2 extends MapHeader {

    public final byte a;
    public final byte b;
    public final int c;

    public f_2(byte keyType, byte valueType, int size) {
        super(keyType, valueType, size);
        this.a = keyType;
        this.b = valueType;
        this.c = size;
    }
}
