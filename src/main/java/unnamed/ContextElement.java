package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine context element that carries a state of type {@code S}.
 */
public interface ContextElement<S> extends CoroutineContext.Element {
}
