package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A cache key part that writes what makes it unique into a digest.
 */
public interface SignatureKey {
    void updateDigest(@NonNull MessageDigest messageDigest);
}
