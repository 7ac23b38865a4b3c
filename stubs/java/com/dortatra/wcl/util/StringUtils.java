// Stand-in for the COMLib SDK (not served by any registry): null-safe string comparison.
package com.dortatra.wcl.util;

/** String helpers. */
public final class StringUtils {
    private StringUtils() {
    }

    /** Whether both texts are null or have the same characters. */
    public static boolean equals(CharSequence first, CharSequence second) {
        return equals(first, second, false);
    }

    /** Whether both texts are null or have the same characters, ignoring case when asked. */
    public static boolean equals(CharSequence first, CharSequence second, boolean ignoreCase) {
        if (first == null || second == null) {
            return first == second;
        }
        String a = first.toString();
        String b = second.toString();
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }
}
