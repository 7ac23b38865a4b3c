/*
 * Each get call returns a new, modifiable ArrayList, so no caller shares one.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Builds an empty list.
 */
public final class ArrayListConstructor implements ObjectConstructor {
    @Override
    public final Object get() {
        return new ArrayList<Object>();
    }
}
