package thrift;

/** Stands in for Apache Thrift's TMap. The model also reads its size by the short name c. */
public class TMap {

    public final byte keyType;
    public final byte valueType;
    public final int size;
    public final int c;

    public TMap(byte keyType, byte valueType, int size) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.size = size;
        this.c = size;
    }
}
