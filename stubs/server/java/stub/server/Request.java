package stub.server;

import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the market's backend server: one request to a handler, with its form
 * (or multipart text) fields, its uploaded files and the server state.
 */
public class Request {
    public final String path;
    public final Map<String, String> params;
    public final Map<String, List<Upload>> files;
    public final State state;
    /**
     * The session the answer's "timestamp" carries: the one the app's "token" names, if valid.
     */
    private String sessionToken;

    Request(String path, Map<String, String> params, Map<String, List<Upload>> files, State state) {
        this.path = path;
        this.params = params;
        this.files = files;
        this.state = state;
        String token = params.get("token");
        if (token != null && state.sessions.containsKey(token)) {
            sessionToken = token;
        }
    }

    /**
     * The field's value, or "" when it was not sent.
     */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /**
     * The page of the list that pageNo (from 1) and pageSize (10 unless sent) ask for.
     */
    public <T> List<T> page(List<T> all) {
        int size = param("pageSize").isEmpty() ? 10 : Integer.parseInt(param("pageSize"));
        int from = ((param("pageNo").isEmpty() ? 1 : Integer.parseInt(param("pageNo"))) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /**
     * The caller: the account of the session, else the account the app names in "ecustomerid"
     * (the app sends it on every call once logged in, and multipart calls carry no session); null
     * when neither is known.
     */
    public Account account() {
        if (sessionToken != null) {
            return state.accountById(state.sessions.get(sessionToken));
        }
        return state.accountById(param("ecustomerid"));
    }

    public Account requireAccount() {
        Account account = account();
        if (account == null) {
            throw new ApiError(ApiError.NOT_LOGGED_IN, "登录已失效,请重新登录");
        }
        return account;
    }

    /**
     * Opens a session for the account; this answer hands its token to the app.
     */
    public void startSession(Account account) {
        sessionToken = state.newSession(account);
    }

    public void endSession() {
        if (sessionToken != null) {
            state.sessions.remove(sessionToken);
            sessionToken = null;
        }
    }

    String sessionToken() {
        return sessionToken == null ? "" : sessionToken;
    }
}
