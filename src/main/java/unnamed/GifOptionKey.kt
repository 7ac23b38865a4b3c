package unnamed

/**
 * Keys of GIF-related values in [DecodeOptions].
 */
object GifOptionKey {
    /** Boolean value: true makes GIFs decode as still images instead of animations. */
    @JvmField
    val DISABLE_ANIMATION: Any = "com.ixvano.android.msg.gif.DisableAnimation"
}
