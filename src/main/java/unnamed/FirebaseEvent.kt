package unnamed

import android.os.Bundle

/**
 * Wrapper for events logged to Firebase.
 */
data class FirebaseEvent(val eventId: String, val arguments: Bundle)
