package unnamed

/** The app's string resources, looked up by name ([ActivityUtils.getResourceIdByName]). */
typealias StringResources = com.ixvano.android.msg.R.string
