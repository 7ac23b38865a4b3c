package unnamed;

import java.util.Locale;

/**
 * Gives the locale the app shows its texts, dates and sort orders in.
 */
public interface LocaleProvider {

    /** The current app locale. */
    Locale getLocale();
}
