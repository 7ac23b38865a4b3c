package unnamed

/** A screen that picks or prepares a photo and shows a dialog while the photo is processed. */
interface PhotoPickerFragment {
    fun showProcessingDialog()
}
