package unnamed;

/**
 * A connected client of an api whose options are of type {@code O}; api calls run against it.
 */
public interface ApiClientConnection<O> {
}
