package unnamed;

/**
 * Repository over one {@link DataStore}; its queries run through {@link QueryCallable}.
 */
public final class DataRepository {

    public final DataStore store;

    public DataRepository(DataStore store) {
        this.store = store;
    }
}
