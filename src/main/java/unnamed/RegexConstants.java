/*
 * Provides DEFAULT_VALUE, set to zero when the class is initialized.
 */
package unnamed;

import java.util.regex.Pattern;

public class RegexConstants {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Pattern.compile("");
    }
}
