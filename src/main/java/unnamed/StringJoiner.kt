package unnamed

/**
 * Joins two texts with a separator between them ("user" "@" "host" gives "user@host").
 */
object StringJoiner {

    @JvmStatic
    fun join(first: CharSequence?, separator: CharSequence, second: CharSequence?): String =
        StringBuilder().append(first).append(separator).append(second).toString()

    /** Loads the picture [builder] asks for (see [ImageLoader.load]). */
    @JvmStatic
    fun submit(builder: PhotoRequest.Builder) = ImageLoader.load(builder.toImageRequest())

    /** Loads the avatar [builder] describes into its view. */
    @JvmStatic
    fun loadAvatar(builder: AvatarLoader.Builder) = ImageLoader.load(builder.toImageRequest())
}
