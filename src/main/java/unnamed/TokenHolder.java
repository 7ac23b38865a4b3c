/*
 * Keeps a token string in a final field so it can be passed around.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class TokenHolder {
    public final String value;

    public TokenHolder(@NonNull String token) {
        this.value = token;
    }
}
