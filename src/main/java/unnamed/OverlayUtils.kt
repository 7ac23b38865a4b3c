package unnamed

/** The overlay helpers ([OverlayHelper]) under the name some call screens use. */
typealias OverlayUtils = OverlayHelper
