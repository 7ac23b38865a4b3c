package unnamed

/**
 * A settings screen with an entry that opens the list of Wi-Fi calling networks
 * ([VoWifiListSettingsFragment]): [vowifiEntryClickListener] is the entry's click listener.
 */
open class SettingsEntryFragment : WmcBaseFragment() {
    /** Opens the Wi-Fi calling networks screen when its entry is clicked. */
    val vowifiEntryClickListener: android.view.View.OnClickListener
        get() = ClickHandler4(this, 4)
}
