/*
 * Decides whether a flow source is returned as is or wrapped in a BufferedFlow, from a capacity
 * value and an overflow policy; it also holds two marker objects and a shared instance.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ChannelFactory implements FlowMarker {
    @NonNull2
    public static final Marker NONE_MARKER = new Marker("NONE");
    @NonNull2
    public static final Marker PENDING_MARKER = new Marker("PENDING");
    @NonNull2
    public static final ChannelFactory INSTANCE = new ChannelFactory();

    @NonNull2
    public static final FlowSource createChannel(@NonNull2 StateSource source, @NonNull2 CoroutineContext coroutineContext, int i, @NonNull2 OverflowPolicy overflow) {
        // Capacity 0, 1 or -2 with DROP_OLDEST keeps the source unwrapped.
        if ((i >= 0 && i < 2) || i == -2) {
            if (overflow == OverflowPolicy.DROP_OLDEST) {
                return source;
            }
        }
        // Otherwise only capacity 0 or -3 with SUSPEND stays unwrapped; for example capacity 5
        // with SUSPEND gets a BufferedFlow.
        if ((i != 0 && i != -3) || overflow != OverflowPolicy.SUSPEND) {
            return new BufferedFlow<>(source, coroutineContext, i, overflow);
        }
        return source;
    }
}
