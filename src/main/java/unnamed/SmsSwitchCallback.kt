package unnamed

/**
 * Told when the "switch to SMS" option of a one-to-one chat's details is turned on or off: the
 * screen records it and shows the "switch to MMS" option (offered only while SMS is on) again.
 */
class SmsSwitchCallback(@JvmField val fragment: SingleChatDetailsFragment) : ToggleListener {
    override fun onToggled(checked: Boolean) {
        fragment.switchToSms = checked
        fragment.runOnUiThread(Runnable { fragment.refreshMmsItem() })
    }
}
