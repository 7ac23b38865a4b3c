package unnamed

/** What the app guide overlays point at on a screen. */
enum class AppGuideItem {
    /** The user's own QR code. */
    MY_QR_CODE
}
