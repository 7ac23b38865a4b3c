package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Base of the app's coroutine dispatchers.
 */
public abstract class BaseDispatcher extends CoroutineDispatcher {
}
