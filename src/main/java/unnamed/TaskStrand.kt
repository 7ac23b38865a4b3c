package unnamed

/**
 * A named serial queue of tasks ([Strand]) asked for by name through its [Factory]; there is one
 * per name.
 */
class TaskStrand internal constructor(name: String) : Strand(name) {

    /** Looks task strands up by name. */
    object Factory {
        /** The strand of [name], made on first use. */
        @JvmStatic
        fun obtain(name: String): TaskStrand {
            synchronized(StrandFactory) {
                val cached = Strand.cache.get(name)
                if (cached is TaskStrand) {
                    return cached
                }
                val strand = TaskStrand(name)
                Strand.cache.put(name, strand)
                return strand
            }
        }
    }
}
