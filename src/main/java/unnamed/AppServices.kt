package unnamed

/**
 * The holder of the app's shared services, as some screens name it: another name of
 * [AppComponents], which [getInstance] hands out.
 */
object AppServices {

    /** The app's shared components. */
    @JvmStatic
    fun getInstance(): AppComponents = AppComponents
}
