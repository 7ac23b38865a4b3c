/*
 * Object constructor that returns whatever the wrapped InstanceCreator creates on each get.
 * InstanceFactory uses it when the creator is registered under the raw class.
 */
package unnamed;

import java.lang.reflect.Type;

public final class RawTypeInstanceCreator implements ObjectConstructor {
    public final InstanceCreator creator;
    public final Type type;

    public RawTypeInstanceCreator(InstanceCreator instanceCreator, Type type) {
        this.creator = instanceCreator;
        this.type = type;
    }

    @Override
    public final Object get() {
        return this.creator.create();
    }
}
