package unnamed;

import com.dortatra.wcl.URI;

/**
 * Tells whether a URI names a reachable peer or call: the same check as
 * {@link ContactUtils#isValidUri(URI)}.
 */
public final class UriValidator {

    private UriValidator() {
    }

    /** Whether [uri] is set and valid; null is not. */
    public static boolean isValidUri(URI uri) {
        return ContactUtils.isValidUri(uri);
    }
}
