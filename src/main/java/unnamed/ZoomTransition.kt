package unnamed

import com.dortatra.wcl.HistoryEntry

/**
 * A media item of the media exchange that opens its full preview with a zoom from its grid cell
 * (files, pictures, videos, audio, contact cards, locations...); see [PreviewItem].
 */
abstract class ZoomTransition<T>(entry: HistoryEntry, data: T?, type: Int) : BasePreviewItem<T>(entry, data, type)
