package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * A unit of background work with the {@link #future} its waiters block on; whoever runs the work
 * completes the future once: with null when the work is done, or with the exception it threw.
 */
public final class TaskHolder {

    /** Completed when the work ends. */
    public final ResultFuture future = new ResultFuture();

    /** A future completed from the outside; the first outcome wins. */
    public static final class ResultFuture extends CompletableFuture<Object> {

        /** Completes the future with {@code value}. */
        public boolean set(Object value) {
            return complete(value);
        }

        /** Completes the future with {@code error}. */
        public boolean setException(Throwable error) {
            return completeExceptionally(error);
        }
    }
}
