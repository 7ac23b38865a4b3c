package unnamed;

/** Told of the seeks made in a media source: the position it seeks to and its time. */
public interface DataSink {
    void seek(long positionUs, long timeUs);
}
