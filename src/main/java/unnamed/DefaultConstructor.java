/*
 * Creates each object by calling a stored no-argument constructor through reflection, turning
 * reflection failures into unchecked errors.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Builds instances through the type's no-argument constructor.
 */
public final class DefaultConstructor<T> implements ObjectConstructor<T> {
    public final Constructor<? super T> constructor;

    public DefaultConstructor(Constructor<? super T> constructor) {
        this.constructor = constructor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T get() {
        try {
            // The cast is unchecked, because the constructor may belong to a supertype of T.
            return (T) constructor.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            // Rethrows with the exception the constructor itself threw, not the reflection wrapper
            // around it.
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
