// Stand-in for Google Places (not served by any registry): an obfuscated internal helper of the
// SDK's bundled protocol-buffer code, kept under its obfuscated name because the app calls it so.
package com.google.android.libraries.places.internal;

public final class hy {
    private hy() {
    }

    /**
     * The number of bytes {@code value} takes as an unsigned base-128 varint (1 to 5), the size
     * protocol buffers give a 32-bit field without its tag; negative values take 5.
     */
    public static int g(int value) {
        if ((value & (~0 << 7)) == 0) return 1;
        if ((value & (~0 << 14)) == 0) return 2;
        if ((value & (~0 << 21)) == 0) return 3;
        if ((value & (~0 << 28)) == 0) return 4;
        return 5;
    }
}
