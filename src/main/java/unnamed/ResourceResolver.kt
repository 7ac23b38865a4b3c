package unnamed

import android.content.Context

/**
 * Turns a [Resource] into the items to transfer for it.
 */
interface ResourceResolver {
    /** Whether [resource] is already on the device. */
    fun isLocalResource(resource: Resource<*>): Boolean

    fun resolve(context: Context, resource: Resource<*>): List<TransferItem>
}
