package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes object fields through reflection: the raw offset is resolved to the target's
 * field at that offset, so writes are type-checked and an offset that names no field fails.
 */
public final class SafeMemoryAccessor extends MemoryAccessor {

    private static Field fieldAt(Object target, long offset) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())
                        && UnsafeMemoryAccessor.objectFieldOffset(field) == offset) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("No field at offset " + offset + " in " + target.getClass().getName());
    }

    @Override
    public void clearField(Object target, long offset) {
        set(fieldAt(target, offset), target, null);
    }

    /** The list held in the field; an empty list is stored there first when it holds none. */
    @Override
    @SuppressWarnings("unchecked")
    public <L> List<L> getList(Object target, long fieldOffset) {
        Field field = fieldAt(target, fieldOffset);
        try {
            List<L> list = (List<L>) field.get(target);
            if (list == null) {
                list = new ArrayList<>();
                field.set(target, list);
            }
            return list;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void putObject(long offset, Object target, Object value) {
        set(fieldAt(target, offset), target, value);
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
