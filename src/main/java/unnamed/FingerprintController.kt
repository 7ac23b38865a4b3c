package unnamed

import android.content.Context
import android.hardware.fingerprint.FingerprintManager

/** Gives the device's fingerprint manager, null when the device has none. */
class FingerprintController(context: Context) {
    @JvmField
    val fingerprintManager: FingerprintManager? = context.getSystemService(FingerprintManager::class.java)
}
