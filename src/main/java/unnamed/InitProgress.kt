package unnamed

/** How far the initialisation of a citizen verification got ([step] of [steps]). */
class InitProgress(@JvmField val step: Int, @JvmField val steps: Int)
