package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * {@link Function1} and {@link ErrorListener} base whose subclasses handle a throwable.
 */
public abstract class ErrorHandlerFunction implements Function1, ErrorListener {

    /**
     * The throwable may be null, so implementations must handle a missing cause.
     */
    public abstract void handleError(@MaybeNull Throwable it);

}
