package unnamed

/** A sticker whose image is a file on the device ([LocalSticker.getImagePath]). */
typealias ImageSticker = LocalSticker

/** A sticker whose image is downloaded ([RemoteSticker.getImagePath] once it is). */
typealias DownloadedSticker = RemoteSticker
