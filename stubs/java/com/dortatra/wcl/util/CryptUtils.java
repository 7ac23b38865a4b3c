// Stand-in for the COMLib SDK (not served by any registry): digests.
package com.dortatra.wcl.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptUtils {
    private CryptUtils() {
    }

    public static byte[] getSHA1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
