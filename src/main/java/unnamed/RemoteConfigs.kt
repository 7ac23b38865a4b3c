/*
 * hashCode combines urlImage, urlAction, startTime, endTime and hash with factor 31. Equality
 * still covers all five fields, so equal objects hash alike.
 */
package unnamed

data class RemoteConfigs(
    val startTime: Long,
    val endTime: Long,
    val urlImage: String,
    val urlAction: String,
    val hash: String,
) {
    override fun hashCode(): Int {
        var result = urlImage.hashCode()
        result = result * 31 + urlAction.hashCode()
        result = result * 31 + startTime.hashCode()
        result = result * 31 + endTime.hashCode()
        return result * 31 + hash.hashCode()
    }

    override fun toString(): String =
        "RemoteConfigs(urlImage=$urlImage, urlAction=$urlAction, startTime=$startTime, endTime=$endTime, hash=$hash)"
}
