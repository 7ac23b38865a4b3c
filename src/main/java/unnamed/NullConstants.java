/*
 * Exposes the shared constant NONE, whose value is null.
 */
package unnamed;

import java.util.ArrayList;

public final class NullConstants {

    @NonNull2
    public static final Object NONE = null;

    static {
        new ArrayList<>();
    }
}
