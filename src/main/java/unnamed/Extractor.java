package unnamed;

/** A media source whose seeks a {@link DataSink} is told of. */
public interface Extractor {
}
