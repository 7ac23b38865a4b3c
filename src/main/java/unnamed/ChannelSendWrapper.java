/*
 * Closes the wrapped channel when the coroutine ends: with no cause on normal completion, or with
 * the failure as cause on cancellation.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public final class ChannelSendWrapper<E> extends ChannelCoroutineBase implements ChannelProducerScope<E> {
    @Override
    public final void onCompleted(Object result) {
        Unit unit = (Unit) result;
        channel.close(null);
    }

    public ChannelSendWrapper(CoroutineContext coroutineContext, SendReceiveChannel sendReceiveChannel) {
        super(coroutineContext, sendReceiveChannel);
    }

    @Override
    public final void onCancelled(boolean handled, @NonNull2 Throwable cause) {
        // When close returns false and the cause was not handled, the error goes to the context's
        // exception handling so it is not dropped.
        if (!channel.close(cause) && !handled) {
            CoroutineExceptionHandling.handleCoroutineException(cause, context);
        }
    }
}
