package unnamed;

/**
 * A DAO that answers a query named by a request id, with one key and value to match.
 */
public interface QueryDao {

    /** Runs the query {@code requestId} for {@code key} = {@code value}; the result depends on the query. */
    Object query(int requestId, String key, String value);
}
