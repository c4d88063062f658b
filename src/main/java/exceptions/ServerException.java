package exceptions;

/**
 * The router's failure to set up a connection: a transport exception (pa.e_2) whose type p is the
 * given code, also readable as code.
 */
public class ServerException extends pa.e_2 {

    public final int code;

    public ServerException(int code) {
        super(code, "Server error " + code);
        this.code = code;
    }
}
