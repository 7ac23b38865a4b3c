package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Small helpers the screens share: the name of a contact or peer from its params (the second and
 * third arguments are the name of the parameter and the parameter again, as the callers pass
 * them), and inflating a row layout for a list.
 */
object ParamFormatter {

    /** The name of the contact of [params] (address book name, or its number). */
    @JvmStatic
    fun format(params: ContactNameResolver.Params?, name: String, value: ContactNameResolver.Params?): String =
        ContactNames.resolve(params, name, value)

    /**
     * The peer of [params] as shown in call prompts: its address book name, or its phone number
     * when it is not a contact.
     */
    @JvmStatic
    fun phoneNumber(params: PeerFormatter.Params?, name: String, value: PeerFormatter.Params?): String =
        ContactNames.resolve(params, name, value)

    /** Inflates [layout] for [parent] (attached to [root] when [attach]). */
    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layout: Int, root: ViewGroup?, attach: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layout, root, attach)

    /** Same as [inflate]. */
    @JvmStatic
    fun inflateLayout(parent: ViewGroup, @LayoutRes layout: Int, root: ViewGroup?, attach: Boolean): View =
        inflate(parent, layout, root, attach)
}
