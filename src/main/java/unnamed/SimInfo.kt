package unnamed

/** A SIM of the device: its [slot] (-1 for none), its [name] and its [number] when known. */
data class SimInfo(@JvmField val slot: Int, @JvmField val name: String?, @JvmField val number: String?) {
    companion object {
        /** No SIM. */
        @JvmField
        val NONE = SimInfo(-1, null, null)
    }
}
