package unnamed;

/**
 * Told of the streams an HTTP/2 server pushes ({@link Http2Connection#pushObserver}). The app takes none:
 * {@link #CANCEL} refuses every push, whose data {@link StreamReaderTask} skips before it resets
 * the stream.
 */
public interface PushObserver {

    /** Refuses every pushed stream. */
    PushObserver CANCEL = new PushObserver() {
    };
}
