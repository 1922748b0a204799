package stub.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the market's backend server: path to handler. Each feature area
 * (AccountApi, ...) has a static register(Routes) that StubServer.start calls.
 */
public class Routes {
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();

    /**
     * Registers an app API under /app/: app("ajaxLogin", h) answers /app/ajaxLogin.
     */
    public void app(String path, Handler handler) {
        handlers.put("/app/" + path, handler);
    }

    /**
     * Registers a web page under its own path: page("newmarket/a.html", p) answers /newmarket/a.html.
     */
    public void page(String path, Page page) {
        pages.put("/" + path, page);
    }

    Page findPage(String path) {
        return pages.get(path);
    }

    Handler find(String path) {
        return handlers.get(path);
    }
}
