package unnamed;

/** A file picked to be sent, before it is processed (resized) for sending ({@link ProcessorParams}). */
public class UnprocessedResource {
}
