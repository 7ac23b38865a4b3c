package unnamed;

/**
 * Where stream errors go that no observer can take any more (for example an error after the
 * stream ended): to the current thread's uncaught exception handler.
 */
public final class RxJavaPlugins {

    private RxJavaPlugins() {
    }

    public static void onError(Throwable error) {
        if (error == null) {
            error = new NullPointerException("onError called with null");
        }
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, error);
        }
    }
}
