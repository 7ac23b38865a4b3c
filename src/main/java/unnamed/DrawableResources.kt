package unnamed

/** The app's drawable resources, looked up by name ([ActivityUtils.getResourceIdByName]). */
typealias DrawableResources = com.ixvano.android.msg.R.drawable
