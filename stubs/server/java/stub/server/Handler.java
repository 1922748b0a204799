package stub.server;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the market's backend server. One endpoint: reads the request and
 * returns the payload fields of the answer. StubServer adds "code" 0, "descs" "" and "timestamp"
 * unless the payload sets them; throwing ApiError answers with that code and message instead.
 */
public interface Handler {
    JsonObject handle(Request request);
}
