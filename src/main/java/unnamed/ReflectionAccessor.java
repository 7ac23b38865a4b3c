package unnamed;

import java.lang.reflect.AccessibleObject;

/**
 * Makes constructors and fields accessible before they are used reflectively.
 */
public final class ReflectionAccessor {
    public static final ReflectionAccessor INSTANCE = new ReflectionAccessor();

    private ReflectionAccessor() {
    }

    public final void makeAccessible(AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }
}
