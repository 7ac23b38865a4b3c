package unnamed

/**
 * Keeps track of the user's own profile picture file: remembers (in the user's preferences) the
 * path of the last picture saved, and names the files pictures are saved to (they are PNG files).
 */
object PhotoCacheHelper {

    private const val KEY_LAST_PROFILE_PICTURE_PATH = "last_profile_picture_path"

    /** The ending of profile picture file names. */
    @JvmField
    val fileSuffix: String = ".png"

    /** Remembers [path] as the last profile picture saved; an empty path means there is none. */
    @JvmStatic
    fun saveLastProfilePicturePath(path: String?) {
        PreferenceStore.getInstance(true).putString(KEY_LAST_PROFILE_PICTURE_PATH, path ?: "")
    }
}
