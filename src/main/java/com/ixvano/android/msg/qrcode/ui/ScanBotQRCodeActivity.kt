package com.ixvano.android.msg.qrcode.ui

import com.ixvano.android.msg.FragmentHostActivity

/** Scans the QR code of a chatbot ([ScanQRCodeFragment], scan type from the intent). */
class ScanBotQRCodeActivity : FragmentHostActivity() {

    init {
        logTag = "ScanBotQRCodeActivity"
    }

    override val fragmentClassName: String? = "unnamed.ScanQRCodeFragment"
}
