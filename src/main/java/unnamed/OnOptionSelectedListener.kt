package unnamed

/** Told which option of an [OptionsAdapter] was clicked. */
interface OnOptionSelectedListener {
    fun onItemClicked(item: WmcDialogOption)
}
