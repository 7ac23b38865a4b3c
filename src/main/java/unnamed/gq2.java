package unnamed;

import java.io.IOException;

/**
 * One HTTP/2 connection: frames go out through {@link #y}; the first failure ends the connection.
 */
public class gq2 {

    /** Writes this connection's frames. */
    public final Http2FrameWriter y;

    private volatile IOException failure;

    public gq2(Http2FrameWriter writer) {
        this.y = writer;
    }

    /** Ends the connection because of {@code e}; later calls keep the first failure. */
    public void b(IOException e) {
        synchronized (this) {
            if (failure != null) {
                return;
            }
            failure = e;
        }
        try {
            y.close();
        } catch (IOException ignored) {
            // Already failing; closing is best effort.
        }
    }

    /** The failure that ended the connection, or null while it is healthy. */
    public IOException getFailure() {
        return failure;
    }
}
