package unnamed;

/**
 * Observer of a push source: onSubscribe first with a handle to stop the source, then any number of
 * onNext, ending in one onComplete or onError.
 */
public interface SourceObserver<T> {
    void onSubscribe(DisposableHandle disposable);

    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
