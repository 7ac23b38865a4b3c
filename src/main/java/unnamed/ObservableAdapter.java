/*
 * Adapts an EventSource into a StreamSource: each subscriber is wrapped in an ObserverSubscription
 * that is subscribed upstream. The wrapper passes values, errors and completion straight down, and
 * hands itself to the downstream as its subscription, so cancelling it disposes the upstream
 * handle.
 */
package unnamed;

public final class ObservableAdapter<T> extends StreamSource<T> {

    public final EventSource<T> source;

    public ObservableAdapter(EventSource<T> upstream) {
        this.source = upstream;
    }

    @Override
    public final void subscribeActual(StreamObserver<? super T> observer) {
        // A new wrapper is created per subscriber, so subscriptions never share a disposable.
        ObservableAdapter.ObserverSubscription<T> subscription =
                new ObservableAdapter.ObserverSubscription<>(observer);

        this.source.subscribe(subscription);
    }

    public static final class ObserverSubscription<T> implements SourceObserver<T>, StreamSubscription {

        public final StreamObserver<? super T> downstream;
        public DisposableHandle disposable;

        public ObserverSubscription(StreamObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void onSubscribe(DisposableHandle disposable) {
            // The handle must be stored before the downstream sees this subscription, because the
            // downstream may cancel right away.
            this.disposable = disposable;
            this.downstream.onSubscribe(this);
        }

        @Override
        public final void cancel() {
            // Valid only after onSubscribe has stored the handle; earlier, disposable is null and
            // this throws.
            this.disposable.dispose();
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public final void onError(Throwable error) {
            this.downstream.onError(error);
        }

        @Override
        public final void onNext(T value) {
            this.downstream.onNext(value);
        }

        @Override
        public final void request(long count) {
        }
    }
}
