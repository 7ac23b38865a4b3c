package unnamed

/**
 * The SIM cards of the device, as [SimSlotManager] reads them.
 */
object SimUtils {

    /** The number of SIM cards in use on the device (0 without the phone permission). */
    @JvmStatic
    fun getActiveSimCount(): Int = SimSlotManager.getSimSlotCount()
}
