package unnamed;

/**
 * A DAO query request, named by its id.
 */
public final class QueryRequest {

    public final int id;

    public QueryRequest(int id) {
        this.id = id;
    }
}
