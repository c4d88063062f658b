package na;

/** Stands in for Apache Thrift's TMap under this name (see wire.MapHeader). */
public class MapHeader extends wire.MapHeader {

    public MapHeader(byte keyType, byte valueType, int size) {
        super(keyType, valueType, size);
    }
}
