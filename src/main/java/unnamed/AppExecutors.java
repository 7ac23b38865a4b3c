/*
 * Holds one instance, made when the class loads; the private constructor keeps any other from
 * being made.
 */
package unnamed;

/** The app's shared executors. */
public final class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }
}
