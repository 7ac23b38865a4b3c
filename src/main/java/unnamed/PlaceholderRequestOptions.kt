package unnamed

import com.bumptech.glide.request.RequestOptions

/**
 * The app's Glide request options; the loads that show a placeholder put it onto these.
 */
class PlaceholderRequestOptions : RequestOptions()
