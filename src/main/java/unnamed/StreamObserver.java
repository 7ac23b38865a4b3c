/*
 * Callbacks a StreamSource subscriber receives: its Subscription, values, completion or error.
 */
package unnamed;

public interface StreamObserver<T> {
   void onSubscribe(Subscription subscription);

   void onNext(T value);

   void onComplete();

   void onError(Throwable error);
}
