package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Pools of reusable objects.
 */
public final class ObjectPools {

    private ObjectPools() {
    }

    /**
     * A pool of lists that collect failures: acquired lists are empty, released ones are cleared
     * and kept for reuse, up to the pool's size.
     */
    public static class ObjectPool implements Pools.Pool<List<Throwable>> {

        private final Pools.SynchronizedPool<List<Throwable>> pool;

        public ObjectPool(int maxSize) {
            pool = new Pools.SynchronizedPool<>(maxSize);
        }

        @NonNull
        @Override
        public List<Throwable> acquire() {
            List<Throwable> list = pool.acquire();
            return list != null ? list : new ArrayList<>();
        }

        @Override
        public boolean release(@NonNull List<Throwable> list) {
            list.clear();
            return pool.release(list);
        }
    }
}
