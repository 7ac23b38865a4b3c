package unnamed;

import com.dortatra.wcl.URI;

/**
 * Tells service numbers apart from personal phone numbers: short codes (3 to 6 digits, see
 * {@link ContactUtils#isShortCode}) and alphanumeric senders (a user that is not a number).
 */
public final class ServiceNumbers {

    private ServiceNumbers() {
    }

    /** Whether the user of {@code uri} is a short code. */
    public static boolean isShortCode(URI uri) {
        return uri != null && ContactUtils.isShortCode(uri.getUsername());
    }

    /** Whether {@code uri} is a service: a short code or an alphanumeric sender. */
    public static boolean isServiceNumber(URI uri) {
        if (uri == null || uri.getUsername() == null || uri.getUsername().isEmpty()) {
            return false;
        }
        return isShortCode(uri) || !ContactUtils.isPhoneNumber(uri.getUsername());
    }
}
