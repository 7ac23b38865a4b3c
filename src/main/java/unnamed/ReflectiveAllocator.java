/*
 * Builds instances of rawType without running a constructor: each get() looks up sun.misc.Unsafe
 * by reflection, then calls its allocateInstance. Any lookup or allocation failure becomes a
 * RuntimeException that names type.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Allocates an instance of a class that has no no-argument constructor, without running any
 * constructor (through sun.misc.Unsafe, as Gson does).
 */
public final class ReflectiveAllocator implements ObjectConstructor {
    public final Class<?> rawType;
    public final Type type;

    public ReflectiveAllocator(Class<?> rawType, Type type) {
        this.rawType = rawType;
        this.type = type;
    }

    @Override
    public final Object get() {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            // theUnsafe is a private static field, so it must be made accessible before it can be
            // read; get(null) works because the field is static.
            field.setAccessible(true);
            Object unsafe = field.get(null);
            Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
            // The new object's fields keep their defaults (zero, false, null), because no
            // constructor or field initializer runs.
            return allocateInstance.invoke(unsafe, rawType);
        } catch (Exception e) {
            // The original failure stays attached as the cause.
            throw new RuntimeException("Unable to invoke no-args constructor for " + type
                    + ". Registering an InstanceCreator with Gson for this type may fix this problem.", e);
        }
    }
}
