package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * The differences between the stickers [oldList] that the list of [fragment] shows and [newList]:
 * the same sticker is the same id, with the same contents when its files are the same.
 */
class StickerDiffCallback(
    @JvmField val fragment: StoreShareRecentFragment,
    @JvmField val newList: List<Sticker>,
    @JvmField val oldList: List<Sticker>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.type == new.type && old.file == new.file && old.storePath == new.storePath
    }
}
