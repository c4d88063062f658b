package na;

/** Stands in for Apache Thrift's TList under its obfuscated name: a = element type, b = size. */
public class e_2 extends TList {

    public final byte a;
    public final int b;

    public e_2(byte elemType, int size) {
        super(elemType, size);
        this.a = elemType;
        this.b = size;
    }
}
