package unnamed

/** A screen the app guide overlays point at, under the name the QR code screen gives it. */
typealias AppGuideTarget = ContentAdapterHost
