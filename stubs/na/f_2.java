package na;

/** Stands in for Apache Thrift's TMap under its obfuscated name: c = size. */
public class f_2 extends MapHeader {

    public final int c;

    public f_2(byte keyType, byte valueType, int size) {
        super(keyType, valueType, size);
        this.c = size;
    }
}
