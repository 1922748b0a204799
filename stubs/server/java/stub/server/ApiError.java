package stub.server;

/**
 * Part of the stand-in for the market's backend server. Thrown by a handler to refuse a request:
 * the answer carries this code and the message as "descs", which the app shows to the user.
 */
public class ApiError extends RuntimeException {
    /**
     * Code of an ordinary refusal (wrong password, wrong code, ...).
     */
    public static final int FAILED = 1;
    /**
     * The app toasts "descs" of any answer with this code itself (RequestNetWork.rewriteTimestamp).
     */
    public static final int NOT_LOGGED_IN = 101;

    public final int code;

    public ApiError(String descs) {
        this(FAILED, descs);
    }

    public ApiError(int code, String descs) {
        super(descs);
        this.code = code;
    }
}
