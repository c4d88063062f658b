package na;

/** Stands in for Apache Thrift's TList under this name (see wire.ListHeader). */
public class ListHeader extends wire.ListHeader {

    public ListHeader(byte elemType, int size) {
        super(elemType, size);
    }
}
