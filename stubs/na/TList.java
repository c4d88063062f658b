package na;

/** Stands in for Apache Thrift's TList under this name (see wire.ListHeader). */
public class TList extends ListHeader {

    public TList(byte elemType, int size) {
        super(elemType, size);
    }
}
