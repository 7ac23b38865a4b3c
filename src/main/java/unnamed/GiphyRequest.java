/*
 * Sends a GIF search to Giphy through the Retrofit service and passes the GIFs, with the query, to
 * deliver. Outcomes other than a cancelled call deliver a list, which is empty when there is no
 * service, the call fails or the reply has no data. search keeps its call in pending so that
 * cancel can stop it.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The GIF search of Giphy's API ({@link #service}, with the app's {@link #apiKey}): the GIFs of a
 * query, a page of {@link #PAGE_SIZE} at a time, rated for all audiences.
 */
public final class GiphyRequest extends WebSearchSource {

    /** The GIFs asked for in one search. */
    public static final int PAGE_SIZE = 50;

    /** Giphy's search call. */
    public interface GifSearchService {
        /**
         * Retrofit fills each query parameter from its argument, so one call sends api_key, q,
         * limit, offset and rating on this relative path.
         */
        @GET("v1/gifs/search")
        Call<SearchResponse> search(@Query("api_key") String apiKey, @Query("q") String query,
                                    @Query("limit") int limit, @Query("offset") int offset,
                                    @Query("rating") String rating);
    }

    /** A reply of the search: the GIFs found. */
    public static final class SearchResponse {
        /**
         * Null when the JSON reply has no data member; search then delivers an empty list, as for
         * a failed call.
         */
        @Nullable
        public List<GiphyItem> data;
    }

    @Nullable
    public String apiKey;
    @Nullable
    public GifSearchService service;

    /**
     * The latest call that search sent; a newer search replaces it here, so cancel reaches only
     * the newest one.
     */
    @Nullable
    private Call<SearchResponse> pending;

    @Override
    public void search(@NonNull final String query) {
        // Even without a service the query gets an answer: an empty list.
        if (service == null) {
            AppLog.warn("GiphyRequest", "search", "No service, query not sent");
            deliver(query, new ArrayList<>());
            return;
        }
        // The offset is always 0, so each search asks only for the first PAGE_SIZE (50) GIFs,
        // rated "g".
        Call<SearchResponse> call = service.search(apiKey, query, PAGE_SIZE, 0, "g");
        pending = call;
        call.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(@NonNull Call<SearchResponse> c, @NonNull Response<SearchResponse> response) {
                SearchResponse body = response.body();
                // A non-2xx status, a missing body and a body without data all end the same way:
                // an empty list for the query.
                if (!response.isSuccessful() || body == null || body.data == null) {
                    AppLog.warn("GiphyRequest", "search", "Search failed, code=" + response.code());
                    deliver(query, new ArrayList<>());
                } else {
                    deliver(query, body.data);
                }
            }

            @Override
            public void onFailure(@NonNull Call<SearchResponse> c, @NonNull Throwable t) {
                // A call stopped by cancel also ends here; skipping it keeps a called-off search
                // from delivering anything.
                if (!c.isCanceled()) {
                    AppLog.warn("GiphyRequest", "search", "Search failed: " + t);
                    deliver(query, new ArrayList<>());
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (pending != null) {
            pending.cancel();
            // Cleared so that a second cancel does nothing.
            pending = null;
        }
    }
}
