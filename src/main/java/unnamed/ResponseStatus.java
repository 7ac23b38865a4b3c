/*
 * Holds an HTTP status code with its reason phrase.
 */
package unnamed;

/** The HTTP status of a server answer. */
public class ResponseStatus {
    public final int responseCode;
    public final String reason;

    public ResponseStatus(int responseCode, String reason) {
        this.responseCode = responseCode;
        this.reason = reason;
    }

    public boolean isSuccessful() {
        // Only 2xx counts: 200 and 299 succeed, while 199 and 300 do not.
        return responseCode >= 200 && responseCode < 300;
    }
}
