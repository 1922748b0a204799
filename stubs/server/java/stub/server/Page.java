package stub.server;

/**
 * Part of the stand-in for the market's backend server. One web page: reads the request and
 * returns the HTML to answer with.
 */
public interface Page {
    String handle(Request request);
}
