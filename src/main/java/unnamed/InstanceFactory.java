/*
 * Chooses how to create instances of a given type and returns an ObjectConstructor for it. The
 * search order is: a creator registered for the exact type, then one for the raw class, then the
 * class's no-argument constructor, then a default collection or map implementation chosen by
 * interface. Anything left gets a ReflectiveAllocator.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;

public final class InstanceFactory {
    public final ReflectionAccessor accessor = ReflectionAccessor.INSTANCE;
    public final Map<Type, InstanceCreator<?>> instanceCreators;

    public InstanceFactory(Map<Type, InstanceCreator<?>> instanceCreators) {
        this.instanceCreators = instanceCreators;
    }

    public final <T> ObjectConstructor<T> get(TypeToken<T> typeToken) {
        Constructor<? super T> declaredConstructor2;
        Type type = typeToken.type;
        Class<? super T> rawType = typeToken.rawType;
        // The exact type is checked first, so a creator for List<String> wins over one registered
        // for List.
        final InstanceCreator instanceCreator = this.instanceCreators.get(type);
        if (instanceCreator != null) {
            return new MapInstanceCreator(instanceCreator, type);
        }
        final InstanceCreator instanceCreator2 = this.instanceCreators.get(rawType);
        if (instanceCreator2 != null) {
            return new RawTypeInstanceCreator(instanceCreator2, type);
        }
        DefaultConstructor defaultConstructor = null;
        try {
            // Passing null asks for the no-argument constructor. NoSuchMethodException means none
            // exists, and the search moves on.
            declaredConstructor2 = rawType.getDeclaredConstructor(null);
        } catch (NoSuchMethodException e) {
            declaredConstructor2 = null;
        }
        if (declaredConstructor2 != null) {
            // Private or package-private constructors are opened through the accessor so they can
            // be called.
            if (!declaredConstructor2.isAccessible()) {
                this.accessor.makeAccessible(declaredConstructor2);
            }
            defaultConstructor = new DefaultConstructor(declaredConstructor2);
        }
        if (defaultConstructor != null) {
            return (ObjectConstructor<T>) defaultConstructor;
        }
        ObjectConstructor objectConstructor = null;
        // Interfaces are tested from most to least specific. For example, a TreeSet is both a
        // SortedSet and a Set, so testing SortedSet first keeps it out of the hash set branch.
        if (Collection.class.isAssignableFrom(rawType)) {
            if (SortedSet.class.isAssignableFrom(rawType)) {
                objectConstructor = new BackupMapper();
            } else if (EnumSet.class.isAssignableFrom(rawType)) {
                objectConstructor = new EnumSetConstructor(type);
            } else if (Set.class.isAssignableFrom(rawType)) {
                objectConstructor = new HashSetConstructor();
            } else if (Queue.class.isAssignableFrom(rawType)) {
                objectConstructor = new QueueConstructor();
            } else {
                // Any other Collection, such as List, falls to the ArrayList constructor.
                objectConstructor = new ArrayListConstructor();
            }
        } else if (Map.class.isAssignableFrom(rawType)) {
            if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                objectConstructor = new ConcurrentNavigableMapConstructor();
            } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                objectConstructor = new ConcurrentMapConstructor();
            } else if (SortedMap.class.isAssignableFrom(rawType)) {
                objectConstructor = new TreeMapConstructor(0);
            } else if (!(type instanceof ParameterizedType) || String.class.isAssignableFrom(new TypeToken<>(((ParameterizedType) type).getActualTypeArguments()[0]).rawType)) {
                objectConstructor = new LinkedHashMapConstructor();
            } else {
                // map keys that are not strings
                objectConstructor = new PreferenceHelper();
            }
        }
        // Interfaces and abstract classes that are neither collections nor maps end up here. So do
        // concrete classes without a no-argument constructor.
        return objectConstructor != null ? objectConstructor : (ObjectConstructor<T>) new ReflectiveAllocator(rawType, type);
    }

    @Override
    public final String toString() {
        return this.instanceCreators.toString();
    }
}
