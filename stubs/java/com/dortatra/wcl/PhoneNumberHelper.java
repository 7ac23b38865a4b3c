// Stand-in for the COMLib SDK (not served by any registry): phone number normalisation to E.164 and USSD checks.
package com.dortatra.wcl;

import com.dortatra.wcl.api.COMLibURICtx;

import java.util.regex.Pattern;

/**
 * Formats and validates phone numbers against the country code of a URI context. The package-level
 * helpers are shared with {@link URI}, which normalises phone usernames the same way.
 */
public class PhoneNumberHelper {
    /** A number shorter than this (in digits) is a short code and is never given a country code. */
    private static final int MIN_NATIONAL_DIGITS = 6;
    /** Visual separators allowed inside a dialled number (RFC 3966 visual-separator plus space, slash). */
    private static final Pattern SEPARATORS = Pattern.compile("[\\s\\-.()/]");
    private static final Pattern DIALABLE = Pattern.compile("\\+?[0-9*#]+");
    private static final Pattern E164 = Pattern.compile("\\+[1-9][0-9]{6,14}");
    /** MMI/USSD service codes: start with * or #, end with #, digits, * and # in between. */
    private static final Pattern USSD = Pattern.compile("[*#][0-9*#]*#");

    private final COMLibURICtx uriContext;

    public PhoneNumberHelper(COMLibURICtx uriContext) {
        this.uriContext = uriContext;
    }

    /**
     * Whether the number is a USSD/MMI service code such as {@code *#06#} or {@code *123#}.
     */
    public static boolean isUSSD(String number) {
        if (number == null) {
            return false;
        }
        String stripped = SEPARATORS.matcher(number).replaceAll("");
        return stripped.length() > 1 && USSD.matcher(stripped).matches();
    }

    /**
     * The number in international E.164 form ({@code +<country code><national number>}). Service
     * codes and short codes come back without separators; text that is not a phone number comes back
     * unchanged.
     */
    public String toInternationalFormat(String number) {
        if (number == null) {
            return null;
        }
        String countryCode = uriContext == null ? "" : uriContext.getCountryCode();
        String normalized = normalize(number, countryCode);
        return normalized == null ? number : normalized;
    }

    /**
     * Normalises a dialled number: separators removed, {@code 00} (and {@code 011} in NANP) turned
     * into {@code +}, and a national number prefixed with the country code after dropping a trunk
     * {@code 0} (kept for Italy). Returns null when the text is not a dialable number.
     */
    static String normalize(String number, String countryCode) {
        if (number == null) {
            return null;
        }
        String digits = SEPARATORS.matcher(number.trim()).replaceAll("");
        if (digits.isEmpty() || !DIALABLE.matcher(digits).matches()) {
            return null;
        }
        if (digits.indexOf('*') >= 0 || digits.indexOf('#') >= 0 || digits.startsWith("+")) {
            return digits;
        }
        String cc = countryCode == null ? "" : countryCode;
        if (digits.startsWith("00")) {
            return "+" + digits.substring(2);
        }
        if (cc.equals("1") && digits.startsWith("011")) {
            return "+" + digits.substring(3);
        }
        if (cc.isEmpty() || digits.length() < MIN_NATIONAL_DIGITS) {
            return digits;
        }
        if (cc.equals("1")) {
            return digits.length() == 11 && digits.startsWith("1") ? "+" + digits : "+1" + digits;
        }
        String national = digits.startsWith("0") && !cc.equals("39") ? digits.substring(1) : digits;
        return "+" + cc + national;
    }

    /** Whether the number is a well-formed E.164 number: '+', a non-zero digit, 7 to 15 digits in all. */
    static boolean isE164(String number) {
        return number != null && E164.matcher(number).matches();
    }
}
