package wire;

import thrift.TException;

/** Stands in for Apache Thrift's TList (also used for sets); root of the list-header chain (see TException). */
public class ListHeader {

    public final byte elemType;
    public final int size;

    public ListHeader(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }
}
