package unnamed

/**
 * The content promotion offered from the toolbar of the chat list: whether it is on, and whether
 * it has news the user did not see ([getState]).
 */
object ContentPromotion {

    /** No promotion. */
    const val STATE_NONE = 0

    /** A promotion the user did not see yet. */
    const val STATE_NEW = 1

    /** A promotion the user saw. */
    const val STATE_SEEN = 2

    /** A promotion the user saw, updated since. */
    const val STATE_UPDATED = 3

    private const val KEY_STATE = "content_promotion_state"

    /** Whether the content promotion is offered. */
    @JvmStatic
    fun isEnabled(): Boolean = PermissionHelper.isContentPromotionEnabled()

    /** The state of the promotion, one of the STATE_ constants. */
    @JvmStatic
    fun getState(): Int = PreferenceStore.getInstance(false).getInt(KEY_STATE, STATE_NONE)

    /** The user saw the promotion. */
    @JvmStatic
    fun markSeen() {
        PreferenceStore.getInstance(false).putInt(KEY_STATE, STATE_SEEN)
    }
}
