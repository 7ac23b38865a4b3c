package unnamed

/** The broadcast chat's name for [AvatarRequest]; its [Builder] describes an [AvatarRequest]. */
object AvatarRequestV2 {
    /** Same as [AvatarRequest.Builder]. */
    class Builder : AvatarRequest.Builder()
}
