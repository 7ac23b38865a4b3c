/*
 * Creates an empty EnumSet for a declared type such as EnumSet<Color>, taking the enum class from
 * its first type argument.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

/**
 * Builds an empty EnumSet of the element type that the parameterized type names.
 */
public final class EnumSetConstructor implements ObjectConstructor {
    public final Type type;

    public EnumSetConstructor(Type type) {
        this.type = type;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Object get() {
        if (type instanceof ParameterizedType) {
            Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (elementType instanceof Class) {
                return EnumSet.noneOf((Class) elementType);
            }
        }
        // A raw EnumSet, or a first type argument that is not a plain class (such as a type
        // variable or wildcard), has no enum class to build from, so this fails.
        throw new IllegalStateException("Invalid EnumSet type: " + type);
    }
}
