package stub.server;

/**
 * Part of the stand-in for the market's backend server. One web page the app opens in its browser
 * screen: reads the request (its query) and returns the page's HTML, made from the state.
 */
public interface Page {
    String html(Request request);
}
