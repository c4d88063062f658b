package app.media;

/** Field header of the endpoint filter's refresh result: p is its bool success field (2,0). */
public final class tw1 {
    public static final na.c_2 p = new na.c_2((byte) 2, (short) 0);
}
