package unnamed;

/**
 * Shared no-op function instances.
 */
public final class FunctionHelpers {
    /** A runnable that does nothing. */
    public static final Runnable EMPTY_RUNNABLE = new Runnable() {
        @Override
        public void run() {
        }

        @Override
        public String toString() {
            return "EmptyRunnable";
        }
    };

    private FunctionHelpers() {
    }
}
