package unnamed

/**
 * An avatar request of a chat details screen: an [AvatarRequest] that also says whether tapping
 * the avatar may open what it stands for ([launchEnabled]) and whose avatar it is ([account], see
 * [AvatarAccounts]).
 */
class AvatarParams(builder: Builder) : AvatarRequest(builder) {

    @JvmField
    val launchEnabled: Boolean = builder.launchEnabled

    @JvmField
    val account: Any? = builder.account

    /** Describes an [AvatarParams]. */
    class Builder : AvatarRequest.Builder() {
        /** Whether tapping the avatar may open what it stands for. */
        @JvmField
        var launchEnabled: Boolean = false

        /** Whose avatar it is ([AvatarAccounts.resolve]). */
        @JvmField
        var account: Any? = null
    }
}
