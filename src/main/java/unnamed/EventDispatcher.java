/*
 * Base dispatcher that schedules delayed callbacks on a shared background executor; subclasses
 * supply the worker thread.
 */
package unnamed;

public abstract class EventDispatcher
        extends BaseDispatcher {

    public void dispatchEvent(long time, @NonNull2 DelayedDispatcher.Callback callback) {
        BackgroundExecutor.INSTANCE.schedule(time, callback);
    }

    @NonNull2
    public abstract Thread getWorkerThread();
}
