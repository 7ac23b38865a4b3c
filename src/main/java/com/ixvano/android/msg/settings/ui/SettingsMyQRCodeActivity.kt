package com.ixvano.android.msg.settings.ui

import com.ixvano.android.msg.FragmentHostActivity

/** The user's own QR code, and scanning others' (`unnamed.MyQRCodeFragment`). */
class SettingsMyQRCodeActivity : FragmentHostActivity() {

    init {
        logTag = "SettingsMyQRCodeActivity"
    }

    override val fragmentClassName: String? = "unnamed.MyQRCodeFragment"
}
