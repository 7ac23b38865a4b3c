package unnamed

/** A chat screen that warns when a SIM card of the device has no number ([GroupMmsChatFragment]). */
interface SimCardsChecker {

    /** Checks the device's SIM cards against the chat's [list] of entries, on the UI thread. */
    fun checkSimCards(list: ArrayList<*>)
}
