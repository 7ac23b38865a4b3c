package unnamed

import com.ixvano.android.msg.R

/**
 * The app's string resource class, searched by name through reflection (see
 * [ActivityUtils.getResourceIdByName]).
 */
typealias StringResources = R.string
