package unnamed;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One HTTP/2 connection: frames go out through {@link #writer}; the first failure ends the connection.
 */
public class Http2Connection {

    /** Writes this connection's frames. */
    public final Http2FrameWriter writer;

    /** Told of the streams the server pushes: each is refused ({@link StreamReaderTask}). */
    public final PushObserver pushObserver = PushObserver.CANCEL;

    /** The ids of the pushed streams not yet refused. */
    public final Set<Integer> pushRequests = new LinkedHashSet<>();

    private volatile IOException failure;

    public Http2Connection(Http2FrameWriter writer) {
        this.writer = writer;
    }

    /** Ends the connection because of {@code e}; later calls keep the first failure. */
    public void failConnection(IOException e) {
        synchronized (this) {
            if (failure != null) {
                return;
            }
            failure = e;
        }
        try {
            writer.close();
        } catch (IOException ignored) {
            // Already failing; closing is best effort.
        }
    }
}
