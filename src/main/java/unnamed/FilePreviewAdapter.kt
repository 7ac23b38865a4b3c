package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Pages of plain files (the parts of a multimedia message, or one file given by path).
 */
class FilePreviewAdapter(manager: FragmentManager) : PreviewPagerAdapter(manager) {

    var items: List<FileItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Fragment = PreviewItemFragment.newInstance(items[position])

    override fun getEntryId(position: Int): Int = position

    override fun getItemType(position: Int): Int {
        val type = items.getOrNull(position)?.mediaType?.toString()
        return ThreadOpener.typeOfMime(type, items.getOrNull(position)?.filePath)
    }
}
