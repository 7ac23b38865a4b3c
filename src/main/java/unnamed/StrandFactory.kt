package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Hands out the one [Strand] of each name: from [Strand.cache], or from the strands that still
 * have work (so a busy strand is never replaced by a second one of the same name), or new.
 */
object StrandFactory {
    private val active = ConcurrentHashMap<String, Strand>()

    @JvmStatic
    fun get(name: String): Strand {
        synchronized(this) {
            val cached = Strand.cache.get(name)
            if (cached != null) {
                return cached
            }
            val strand = active[name] ?: Strand(name)
            Strand.cache.put(name, strand)
            return strand
        }
    }

    @JvmStatic
    fun create(name: String): Strand = get(name)

    /** Called by the scheduler when the strand gets work and when it has none left. */
    internal fun setActive(strand: Strand, hasWork: Boolean) {
        if (hasWork) {
            active[strand.name] = strand
        } else {
            active.remove(strand.name, strand)
        }
    }
}
