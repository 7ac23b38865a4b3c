package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sun.misc.Unsafe;

/**
 * Reads and writes object fields directly at their raw offset through {@code sun.misc.Unsafe},
 * without type checks.
 */
public final class UnsafeMemoryAccessor extends MemoryAccessor {

    private static final Unsafe UNSAFE = loadUnsafe();

    private static Unsafe loadUnsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("sun.misc.Unsafe is not available", e);
        }
    }

    /** The raw offset of an instance field, as the accessors take it. */
    public static long objectFieldOffset(Field field) {
        return UNSAFE.objectFieldOffset(field);
    }

    @Override
    public void clearField(Object target, long offset) {
        UNSAFE.putObject(target, offset, null);
    }

    /** The list held at the offset; an empty list is stored there first when it holds none. */
    @Override
    @SuppressWarnings("unchecked")
    public <L> List<L> getList(Object target, long fieldOffset) {
        List<L> list = (List<L>) UNSAFE.getObject(target, fieldOffset);
        if (list == null) {
            list = new ArrayList<>();
            UNSAFE.putObject(target, fieldOffset, list);
        }
        return list;
    }

    @Override
    public void putObject(long offset, Object target, Object value) {
        UNSAFE.putObject(target, offset, value);
    }
}
