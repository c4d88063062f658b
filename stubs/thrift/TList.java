package thrift;

/** Stands in for Apache Thrift's TList (also used for sets). The model also reads its size by the short name b. */
public class TList {

    public final byte elemType;
    public final int size;
    public final int b;

    public TList(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
        this.b = size;
    }
}
