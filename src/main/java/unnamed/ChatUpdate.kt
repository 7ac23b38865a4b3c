package unnamed

/** The items of a store item (the stickers of package [id]), as loaded or updated. */
class ChatUpdate(@JvmField val id: String?, @JvmField val items: ArrayList<StoreItem>) {
    override fun toString(): String = "ChatUpdate{id=$id, items=${items.size}}"
}
