/*
 * Turns upstream signals that may arrive from several threads into a one-at-a-time sequence for
 * the downstream observer. A thread that finds emitting false claims it under the lock and
 * delivers directly; threads arriving meanwhile put their values or the completion into queue, and
 * the emitting thread drains that queue after its own onNext. done is volatile so late signals can
 * be dropped without taking the lock. cancel and request forward to upstream, which is set only by
 * a valid onSubscribe.
 */
package unnamed;

public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {
    public Subscription upstream;
    public boolean emitting;
    public final StreamObserver<? super T> downstream;
    public NotificationBuffer<Object> queue;
    public volatile boolean done;

    public SerializedSubscriber(StreamObserver<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void cancel() {
        this.upstream.cancel();
    }

    @Override
    public final void onComplete() {
        NotificationBuffer<Object> q;
        if (done) return;
        boolean shouldComplete = false;
        synchronized (this) {
            if (!done) {
                // Another thread is delivering, so completion is queued for that thread to pass on
                // after the queued values.
                if (emitting) {
                    q = queue;
                    if (q == null) { q = new NotificationBuffer<>(); queue = q; }
                    q.add(NotificationLite.COMPLETE);
                    return;
                }
                done = true;
                shouldComplete = true;
                // emitting is left true after termination, so later onNext calls take the queue
                // path and nothing more is delivered directly.
                emitting = true;
            }
        }
        if (shouldComplete) downstream.onComplete();
    }

    @Override
    public final void onError(Throwable ex) {
        // Errors after termination are not delivered downstream and go to the global RxJavaPlugins
        // handler.
        if (done) { RxJavaPlugins.onError(ex); return; }
        boolean handled = false;
        synchronized (this) {
            if (!done) {
                if (emitting) {
                    done = true;
                    NotificationBuffer<Object> q = queue;
                    if (q == null) { q = new NotificationBuffer<>(); queue = q; }
                    q.values[0] = new NotificationLite.ErrorNotification(ex);
                    return;
                }
                done = true;
                emitting = true;
                handled = true;
            }
        }
        if (handled) downstream.onError(ex);
        else RxJavaPlugins.onError(ex);
    }

    @Override
    public final void onNext(T t) {
        NotificationBuffer<Object> q;
        if (done) return;
        // A null value cancels upstream and is turned into an error for downstream instead of
        // being passed on.
        if (t == null) {
            upstream.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) return;
            if (emitting) {
                q = queue;
                if (q == null) { q = new NotificationBuffer<>(); queue = q; }
                q.add(t);
                return;
            }
            emitting = true;
        }
        downstream.onNext(t);
        // Drains batches queued by other threads until the queue is empty, then releases emitting
        // under the lock so the next caller can deliver.
        for (;;) {
            synchronized (this) {
                q = queue;
                if (q == null) { emitting = false; return; }
                queue = null;
            }
            // A true result from accept ends the loop with emitting still set, so no later signal
            // is delivered.
            if (q.accept(downstream)) return;
        }
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // Only a valid subscription is stored and announced downstream; a second subscription is
        // rejected by the validate call.
        if (SubscriptionHelper.validate(upstream, s)) {
            upstream = s;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public final void request(long n) {
        upstream.request(n);
    }
}
