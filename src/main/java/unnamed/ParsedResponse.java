package unnamed;

/**
 * A network response turned into a {@code T}, with its caching facts, or the failure that kept it
 * from being turned into one.
 */
public final class ParsedResponse<T> {

    /** Told of a parsed response. */
    public interface SuccessListener<T> {
        void onResponse(T response);
    }

    /** Told of a response that failed. */
    public interface ErrorListener {
        void onErrorResponse(ParseFailure error);
    }

    public final T result;
    public final HttpCacheHeaders cacheEntry;
    public final ParseFailure error;

    public ParsedResponse(T result, HttpCacheHeaders cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    public ParsedResponse(ParseFailure error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
