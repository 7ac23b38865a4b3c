package unnamed;

import java.nio.ByteOrder;

/**
 * What the platform offers to {@link Utf8}: whether unsafe memory access is there and whether
 * the native byte order is little-endian.
 */
public final class PlatformSupport {

    /** Whether {@code sun.misc.Unsafe} can be reached. */
    public static final boolean hasUnsafe = findUnsafe();

    /** Whether the native byte order is little-endian. */
    public static final boolean littleEndian = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;

    private PlatformSupport() {
    }

    private static boolean findUnsafe() {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            java.lang.reflect.Field field = unsafeClass.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return field.get(null) != null;
        } catch (Throwable e) {
            return false;
        }
    }
}
