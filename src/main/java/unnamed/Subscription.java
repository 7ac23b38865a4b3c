/*
 * Declares cancellation and a request for n further items.
 */
package unnamed;

public interface Subscription {
    void cancel();

    void request(long n);
}
