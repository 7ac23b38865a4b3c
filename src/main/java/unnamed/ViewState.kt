package unnamed

/** The state of a panel of the input form (the persistent menu): hidden, collapsed or expanded. */
enum class ViewState {
    HIDDEN,
    COLLAPSED,
    EXPANDED,
}
