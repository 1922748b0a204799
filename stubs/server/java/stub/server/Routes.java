package stub.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the market's backend server: path to handler. Each feature area
 * (AccountApi, ...) has a static register(Routes) that StubServer.start calls.
 */
public class Routes {
    private final Map<String, Handler> handlers = new HashMap<>();

    /**
     * Registers an app API under /app/: app("ajaxLogin", h) answers /app/ajaxLogin.
     */
    public void app(String path, Handler handler) {
        handlers.put("/app/" + path, handler);
    }

    /**
     * Registers a stand-in's admin call: admin("x", h) answers /admin/x.
     */
    public void admin(String path, Handler handler) {
        handlers.put("/admin/" + path, handler);
    }

    Handler find(String path) {
        return handlers.get(path);
    }
}
