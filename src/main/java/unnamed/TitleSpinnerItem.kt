package unnamed

/** One choice of the title spinner of a toolbar: its [title] and optional icon. */
class TitleSpinnerItem(@JvmField val title: CharSequence, @JvmField val iconRes: Int = 0) {
    override fun toString(): String = title.toString()
}
