package unnamed;

/**
 * Constants of the semaphore's waiter queue.
 */
public final class SemaphoreKt {

    /** Number of waiter cells in each {@link SemaphoreSegment}. */
    public static final int a = 16;

    private SemaphoreKt() {
    }
}
