package unnamed

/** Shows and closes the app guide overlays (the overlay calls of [OverlayHelper]). */
typealias AppGuideOverlays = OverlayHelper
