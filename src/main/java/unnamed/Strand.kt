package unnamed

import android.util.LruCache

/**
 * A named serial queue of [TaskScheduler]: its tasks run one at a time, the next starting when
 * the one before has finished. A [sequential] strand runs them strictly in the order they became
 * due; otherwise the pending task with the highest priority goes first (in order among equals).
 * There is one strand per name: every lookup below returns it, making it on first use.
 */
open class Strand internal constructor(@JvmField val name: String) {

    @Volatile
    var sequential: Boolean = false

    /** Due tasks waiting for their turn; guarded by the scheduler's lock. */
    internal val pending = ArrayList<StrandTask>()

    /** True while one of its tasks is dispatched or running; guarded by the scheduler's lock. */
    internal var busy: Boolean = false

    /** Takes the task whose turn is next, or null when none is waiting. */
    internal fun takeNext(): StrandTask? {
        if (pending.isEmpty()) {
            return null
        }
        var best = 0
        if (!sequential) {
            for (i in 1 until pending.size) {
                if (pending[i] < pending[best]) {
                    best = i
                }
            }
        }
        return pending.removeAt(best)
    }

    override fun toString(): String = "Strand[$name]"

    /** Looks strands up by name. */
    object StrandFactory {
        @JvmStatic
        fun create(name: String): Strand = unnamed.StrandFactory.create(name)

        @JvmStatic
        fun get(name: String): Strand = unnamed.StrandFactory.get(name)

        @JvmStatic
        fun getOrCreate(name: String): Strand = unnamed.StrandFactory.get(name)

        @JvmStatic
        fun forName(name: String): Strand = unnamed.StrandFactory.get(name)
    }

    /** Looks strands up by name. */
    object Factory {
        @JvmStatic
        fun get(name: String): Strand = unnamed.StrandFactory.get(name)

        @JvmStatic
        fun forName(name: String): Strand = unnamed.StrandFactory.get(name)

        @JvmStatic
        fun obtain(name: String): Strand = unnamed.StrandFactory.get(name)
    }

    /** Looks strands up by name. */
    object Registry {
        @JvmStatic
        fun get(name: String): Strand = unnamed.StrandFactory.get(name)
    }

    companion object {
        /** Recently used strands by name; strands with work are also kept while busy. */
        @JvmField
        val cache: LruCache<String, Strand> = LruCache(128)

        @JvmField
        val factory: unnamed.StrandFactory = unnamed.StrandFactory

        @JvmStatic
        fun get(name: String): Strand = unnamed.StrandFactory.get(name)

        @JvmStatic
        fun forName(name: String): Strand = unnamed.StrandFactory.get(name)

        @JvmStatic
        fun getStrand(name: String): Strand = unnamed.StrandFactory.get(name)

        @JvmStatic
        fun of(name: String): Strand = unnamed.StrandFactory.get(name)

        @JvmStatic
        fun obtain(name: String): Strand = unnamed.StrandFactory.get(name)
    }
}
