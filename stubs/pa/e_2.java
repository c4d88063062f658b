package pa;

/**
 * Stands in for Apache Thrift's TTransportException (see ma.g_2). Field p is the type:
 * 0 unknown, 1 not open, 2 already open, 3 timed out, 4 end of file, 6 server socket failed.
 */
public class e_2 extends ma.g_2 {

    public final int p;

    public e_2(String message) {
        this(0, message, null);
    }

    public e_2(String message, Throwable cause) {
        this(0, message, cause);
    }

    public e_2(int type, String message) {
        this(type, message, null);
    }

    public e_2(int type, String message, Throwable cause) {
        super(message, cause);
        this.p = type;
    }
}
