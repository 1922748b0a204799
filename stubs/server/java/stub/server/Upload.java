package stub.server;

/**
 * Part of the stand-in for the market's backend server: one file part of a multipart/form-data
 * request.
 */
public class Upload {
    public final String filename;
    public final String contentType;
    public final byte[] bytes;

    Upload(String filename, String contentType, byte[] bytes) {
        this.filename = filename;
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
