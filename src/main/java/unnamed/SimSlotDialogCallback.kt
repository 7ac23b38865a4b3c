package unnamed

/** A [FileOperationCallback] told which SIM the user picked to send from. */
interface SimSlotDialogCallback : FileOperationCallback {
    /** The SIM in [slotId] was picked; -1 for no particular SIM. */
    fun onSimSlotSelected(slotId: Int)
}
