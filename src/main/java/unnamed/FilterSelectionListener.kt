package unnamed

/** The filter at a position of the photo preview's filter list ([FilterAdapter]) was picked: the preview [fragment] shows it. */
class FilterSelectionListener(private val fragment: CameraPreviewFragment) {

    fun onSelectedPosition(position: Int) {
        if (position == fragment.filterPosition) {
            return
        }
        fragment.filterPosition = position
        val item = fragment.adapter.items[position] as FilterItem
        fragment.previewImage.setImageFilter(FilterFactory.create(fragment.context, item.effectName), true)
    }
}
