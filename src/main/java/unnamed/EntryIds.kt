package unnamed

/** The ids of a conversation's entries that are counted, by kind: messages, file transfers and other entries. */
class EntryIds {

    @JvmField
    val messageIds: MutableSet<Int> = HashSet()

    @JvmField
    val fileTransferIds: MutableSet<Int> = HashSet()

    @JvmField
    val otherIds: MutableSet<Int> = HashSet()

    override fun toString(): String =
        "EntryIds{messages=${messageIds.size}, fileTransfers=${fileTransferIds.size}, others=${otherIds.size}}"
}
