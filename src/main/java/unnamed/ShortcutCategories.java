package unnamed;

import android.content.pm.ShortcutInfo;

import java.util.Set;

/**
 * Sets the categories of a shortcut being built.
 */
public final class ShortcutCategories {
    /**
     * Passes the set straight to the builder.
     */
    public static void setCategories(ShortcutInfo.Builder builder, Set<String> categories) {
        builder.setCategories(categories);
    }
}
