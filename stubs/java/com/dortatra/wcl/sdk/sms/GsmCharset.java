// Stand-in for the COMLib SDK (not served by any registry): GSM 03.38 7-bit alphabet checks and SMS part counting.
package com.dortatra.wcl.sdk.sms;

import android.util.Pair;

/** The GSM 03.38 default alphabet and its extension table (characters sent after an escape). */
public final class GsmCharset {
    /** The 128 characters of the default alphabet, in code order; 0x1B (escape) is not text. */
    private static final String BASIC_TABLE =
            "@\u00a3$\u00a5\u00e8\u00e9\u00f9\u00ec\u00f2\u00c7\n\u00d8\u00f8\r\u00c5\u00e5"
            + "\u0394_\u03a6\u0393\u039b\u03a9\u03a0\u03a8\u03a3\u0398\u039e\u001b\u00c6\u00e6\u00df\u00c9"
            + " !\"#\u00a4%&'()*+,-./0123456789:;<=>?"
            + "\u00a1ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00d1\u00dc\u00a7"
            + "\u00bfabcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00f1\u00fc\u00e0";
    /** Extension table characters, each taking an escape septet plus its own. */
    private static final String EXTENSION_TABLE = "\f^{}\\[~]|\u20ac";
    private static final char ESCAPE = '\u001b';

    private GsmCharset() {
    }

    /** Septets the character takes in GSM 7-bit: 1, 2 for the extension table, -1 if it has none. */
    private static int septets(char c) {
        if (c != ESCAPE && BASIC_TABLE.indexOf(c) >= 0) {
            return 1;
        }
        return EXTENSION_TABLE.indexOf(c) >= 0 ? 2 : -1;
    }

    /** Counts the SMS parts a text takes in GSM 7-bit encoding. */
    public static final class SMSCharCounter {
        /** Septets in a single SMS, and in each part of a concatenated one (7 octets go to the UDH). */
        private static final int SINGLE_PART_SEPTETS = 160;
        private static final int MULTI_PART_SEPTETS = 153;

        private String text = "";

        public SMSCharCounter() {
        }

        /** Sets the text to count. */
        public void reset(String text) {
            this.text = text == null ? "" : text;
        }

        /**
         * The number of parts and the septets still free in the last one, or null when the text has a
         * character outside the GSM alphabet (it must then go as UCS-2). An escaped character is never
         * split across two parts.
         */
        public Pair<Integer, Integer> getGSMEncodingInfo() {
            int total = 0;
            for (int i = 0; i < text.length(); i++) {
                int size = septets(text.charAt(i));
                if (size < 0) {
                    return null;
                }
                total += size;
            }
            if (total <= SINGLE_PART_SEPTETS) {
                return new Pair<>(1, SINGLE_PART_SEPTETS - total);
            }
            int parts = 1;
            int used = 0;
            for (int i = 0; i < text.length(); i++) {
                int size = septets(text.charAt(i));
                if (used + size > MULTI_PART_SEPTETS) {
                    parts++;
                    used = 0;
                }
                used += size;
            }
            return new Pair<>(parts, MULTI_PART_SEPTETS - used);
        }
    }
}
