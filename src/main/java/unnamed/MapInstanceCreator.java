/*
 * Object constructor that returns whatever the wrapped InstanceCreator creates on each get.
 * InstanceFactory uses it for a creator registered under the exact type.
 */
package unnamed;

import java.lang.reflect.Type;

public final class MapInstanceCreator implements ObjectConstructor {
    public final InstanceCreator creator;
    public final Type type;

    public MapInstanceCreator(InstanceCreator instanceCreator, Type type) {
        this.creator = instanceCreator;
        this.type = type;
    }

    @Override
    public final Object get() {
        return this.creator.create();
    }
}
