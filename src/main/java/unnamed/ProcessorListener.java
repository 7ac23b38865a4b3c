package unnamed;

/** Told of the progress of a processing run ({@link ProcessorParams}). */
public interface ProcessorListener {
}
