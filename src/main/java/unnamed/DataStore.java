package unnamed;

/**
 * A store that must be opened before its DAO is used.
 */
public interface DataStore {

    /** Opens the store when it is not open yet; does nothing otherwise. */
    void ensureOpen();

    /** The DAO over the open store. */
    QueryDao getDao();
}
