/*
 * A stateless signature key that adds no bytes to a digest, shared through the single INSTANCE;
 * toString gives a fixed label.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class EmptySignature implements SignatureKey {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void updateDigest(@NonNull MessageDigest messageDigest) {
        // Contributes nothing to the digest.
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
