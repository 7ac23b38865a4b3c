package unnamed;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

/**
 * A request whose body, if any, is JSON text, and whose response a subclass parses into a
 * {@code T}: the result goes to the success listener, a failure to the error listener.
 */
public abstract class VolleyJsonRequest<T> {

    /** Content type of the request body. */
    public static final String BODY_CONTENT_TYPE = "application/json; charset=utf-8";

    public final int method;
    public final String url;
    @Nullable
    private final String requestBody;
    private final ParsedResponse.SuccessListener<T> listener;
    @Nullable
    private final ParsedResponse.ErrorListener errorListener;

    protected VolleyJsonRequest(int method, String url, @Nullable String requestBody,
            ParsedResponse.SuccessListener<T> listener, @Nullable ParsedResponse.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.requestBody = requestBody;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** The body as UTF-8 bytes, or null when the request has none. */
    @Nullable
    public byte[] getBody() {
        return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
    }

    /** Turns a raw response into the result or a failure. */
    public abstract ParsedResponse<T> parseNetworkResponse(RawNetworkResponse response);

    /** Parses {@code response} and hands the outcome to the listener that wants it. */
    public void deliver(RawNetworkResponse response) {
        ParsedResponse<T> parsed = parseNetworkResponse(response);
        if (parsed.isSuccess()) {
            listener.onResponse(parsed.result);
        } else if (errorListener != null) {
            errorListener.onErrorResponse(parsed.error);
        }
    }
}
