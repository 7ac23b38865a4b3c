package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * The same handling of uncaught coroutine exceptions as {@link DispatchHelper}, under the name
 * that Java callers use.
 */
public final class CoroutineExceptionHandling {

    private CoroutineExceptionHandling() {
    }

    public static void handleCoroutineException(Throwable exception, CoroutineContext context) {
        DispatchHelper.handle(exception, context);
    }
}
