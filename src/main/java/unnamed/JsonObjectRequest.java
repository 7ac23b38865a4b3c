package unnamed;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONObject} response body at a given URL.
 */
public class JsonObjectRequest extends VolleyJsonRequest<JSONObject> {

    /**
     * Creates a new request.
     *
     * @param method        the HTTP method to use
     * @param url           URL to fetch the JSON at
     * @param jsonRequest   A {@link JSONObject} to post with the request. Null is allowed and
     *                      indicates no parameters will be posted along with request.
     * @param listener      Listener to receive the JSON response
     * @param errorListener Error listener, or null to ignore errors
     */
    public JsonObjectRequest(int method, String url, @Nullable JSONObject jsonRequest,
                             ParsedResponse.SuccessListener<JSONObject> listener, @Nullable ParsedResponse.ErrorListener errorListener) {
        // A null body is passed on as null rather than the text "null".
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
    }

    /**
     * Constructor which defaults to <code>GET</code> if <code>jsonRequest</code> is
     * <code>null</code>, <code>POST</code> otherwise.
     */
    public JsonObjectRequest(String url, @Nullable JSONObject jsonRequest,
                             ParsedResponse.SuccessListener<JSONObject> listener, @Nullable ParsedResponse.ErrorListener errorListener) {
        // Method 0 is GET and 1 is POST, chosen by whether a body exists.
        this(jsonRequest == null ? 0 : 1, url, jsonRequest,
                listener, errorListener);
    }

    @Override
    public ParsedResponse<JSONObject> parseNetworkResponse(RawNetworkResponse response) {
        try {
            // The body is decoded with the charset from the response headers.
            String jsonString =
                    new String(response.data, HeaderUtils.getCharset(response.headers));
            return new ParsedResponse<>(new JSONObject(jsonString),
                    HeaderUtils.parseCacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            // Both decoding and JSON errors are returned as a failed response instead of being
            // thrown.
            return new ParsedResponse<>(new ParseFailure(e));
        } catch (JSONException je) {
            return new ParsedResponse<>(new ParseFailure(je));
        }
    }
}
