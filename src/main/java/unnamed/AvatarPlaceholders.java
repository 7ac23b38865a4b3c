package unnamed;

import com.dortatra.wcl.URI;
import com.ixvano.android.msg.R;

/**
 * The placeholder shown while a chat's avatar loads (or when it has none): the theme's default
 * avatar placeholder ({@code avatarDefaultPlaceholder}), as a drawable resource id.
 */
public final class AvatarPlaceholders {

    private AvatarPlaceholders() {
    }

    /**
     * The placeholder of the avatar of {@code uri}; {@code profile} picks the contact profile's
     * (larger) placeholder.
     */
    public static int create(URI uri, boolean profile) {
        return ThemeResolver.INSTANCE.resolveResourceId(profile
                ? R.attr.avatarDefaultPlaceholderContactProfile : R.attr.avatarDefaultPlaceholder);
    }
}
