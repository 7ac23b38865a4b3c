package unnamed

/** How far the call of a citizen verification method got ([step] of [steps]). */
class InvokeProgress(@JvmField val step: Int, @JvmField val steps: Int)
