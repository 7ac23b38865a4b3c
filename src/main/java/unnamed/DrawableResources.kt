package unnamed

import com.ixvano.android.msg.R

/**
 * The app's drawable resource class, searched by name through reflection (see
 * [ActivityUtils.getResourceIdByName]).
 */
typealias DrawableResources = R.drawable
