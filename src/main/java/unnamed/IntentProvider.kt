package unnamed

/**
 * Gives the app's intent factory ([IntentCreator]), through which the screens build the intents
 * they start.
 */
object IntentProvider {

    @JvmStatic
    fun get(): IntentCreator = IntentCreator

    /** The gallery picker of one image. */
    @JvmStatic
    fun createImagePickerIntent(): android.content.Intent = IntentCreator.createImagePickerIntent()

    /** The camera, to take a picture ([fabResource]: the icon of its button, 0 for the default). */
    @JvmStatic
    fun createCameraRecorderIntent(context: android.content.Context?, fabResource: Int): android.content.Intent =
        IntentCreator.createCameraRecorderIntent(context ?: com.dortatra.wcl.COMLibApp.getContext(), fabResource)
}
