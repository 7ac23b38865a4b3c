package unnamed

/** A message to check for junk ([MessageJunkFilter.checkJunk]): its model [info] and whether it may be dropped. */
class JunkCheckParams(@JvmField val info: Any, @JvmField val canDrop: Boolean) {
    override fun toString(): String = "JunkCheckParams{info=$info, canDrop=$canDrop}"
}
