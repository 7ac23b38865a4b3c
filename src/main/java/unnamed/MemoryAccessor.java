/*
 * Abstract access to an object's fields by offset, with one shared SafeMemoryAccessor and one
 * UnsafeMemoryAccessor created when the class loads.
 */
package unnamed;

import java.util.List;

public abstract class MemoryAccessor {

    public static final SafeMemoryAccessor safeAccessor = new SafeMemoryAccessor();
    public static final UnsafeMemoryAccessor unsafeAccessor = new UnsafeMemoryAccessor();

    public abstract void clearField(Object target, long offset);

    public abstract <L> List<L> getList(Object target, long fieldOffset);

    public abstract void putObject(long offset, Object target, Object value);
}
