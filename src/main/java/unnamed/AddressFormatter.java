package unnamed;

/**
 * The text of a place's address as the chat details show it: "locality, country", or whichever
 * part is known (see {@link PresenceUtils#formatLocation(String, String)}).
 */
public final class AddressFormatter {

    private AddressFormatter() {
    }

    /** The address of [country] and [locality] as shown; empty when neither is known. */
    public static String format(String country, String locality) {
        CharSequence text = PresenceUtils.formatLocation(locality, country);
        return text == null ? "" : text.toString();
    }
}
