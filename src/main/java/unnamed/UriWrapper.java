package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/**
 * The uri of a number or address about to be built with the current uri configuration (see
 * {@link PhoneHelperHolder.UriConfig#forId(String)}).
 */
public final class UriWrapper {

    @NonNull
    public final URI.Builder builder;

    public UriWrapper(@NonNull URI.Builder builder) {
        this.builder = builder;
    }

    /** The uri. */
    @NonNull
    public URI build() {
        return builder.build();
    }
}
