package app.media;

/** Stands in for a generated result class of the bundled Thrift runtime: p is the refresh result's bool field (2,0). */
public final class tw1 {
    public static final na.c_2 p = new na.c_2((byte) 2, (short) 0);
}
