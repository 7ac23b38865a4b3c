/*
 * Treats the first argument as a list position, passes it to the owner's listener, and always
 * returns true.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class CallbackLambda(
    val owner: VCardContactListAdapter,
) : Lambda<Boolean>(2), Function2<Int, Int, Boolean> {

    override fun invoke(flags: Int, metaFlags: Int): Boolean {
        val position = flags
        owner.listener.onItemSelected(position)
        return true
    }
}
