package unnamed

/** A [FileOperationCallback] told which size the user picked to resize media to. */
interface ResizeDialogCallback : FileOperationCallback {
    fun onSizeSelected(size: ImageResizer.ResizeSize)
}
