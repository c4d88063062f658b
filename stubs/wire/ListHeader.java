package wire;

/** Stands in for Apache Thrift's TList (also used for sets); root of the list-header chain (see ma.g_2). */
public class ListHeader {

    public final byte elemType;
    public final int size;

    public ListHeader(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }
}
