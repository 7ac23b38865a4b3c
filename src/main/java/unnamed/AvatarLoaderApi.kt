package unnamed

/** Loads avatars ([AvatarRequest]). */
interface AvatarLoaderApi {
    fun load(request: AvatarRequest)
}
