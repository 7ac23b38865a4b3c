package unnamed;

/**
 * Store of the app's records; every record access runs on its {@link #database} worker thread.
 */
public final class AppStore {

    public final DatabaseWorker database;

    public AppStore(DatabaseWorker database) {
        this.database = database;
    }

    /** @throws IllegalStateException when the worker is missing or not started */
    public static void checkInitialized(DatabaseWorker database) {
        if (database == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!database.isInitialized()) {
            throw new IllegalStateException("Component not initialized: " + database.getClass().getName());
        }
    }
}
