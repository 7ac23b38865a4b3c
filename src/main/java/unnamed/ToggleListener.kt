package unnamed

/** Told when a switch is turned on or off. */
interface ToggleListener {
    fun onToggled(checked: Boolean)
}
