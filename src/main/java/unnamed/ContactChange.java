package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

/** A change of the device's contacts: the address whose contact changed, or null when many did. */
public final class ContactChange {

    @Nullable
    public final URI uri;

    public ContactChange(@Nullable URI uri) {
        this.uri = uri;
    }
}
