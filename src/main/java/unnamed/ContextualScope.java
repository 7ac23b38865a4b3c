/*
 * A context element that also exposes a scope of the same element type and a coroutine context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

@ExperimentalApi
@DelicateApi
public interface ContextualScope<S> extends ContextElement<S> {

    @NonNull2
    ContextualScope<S> getScope();

    @NonNull2
    CoroutineContext getCoroutineContext();
}
