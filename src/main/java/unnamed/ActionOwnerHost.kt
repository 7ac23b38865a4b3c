package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import java.lang.reflect.ParameterizedType

/**
 * An overlay shown as a dialog fragment: its content ([state], type [S]) comes in its arguments
 * under [KEY_OVERLAY], its views are [layoutResId] bound to a view binding of type [B] (a class
 * with a static `bind(View)`), and what the user chooses is sent as a dialog result ([sendResult])
 * to the fragment or activity that showed it ([DialogResultListener]).
 */
abstract class ActionOwnerHost<S : Parcelable, B : Any> : DialogFragment() {

    /** The layout of the overlay's views. */
    abstract val layoutResId: Int

    /** The overlay's content; kept with the arguments, replaced by [refreshOverlay] callers. */
    var overlay: Parcelable? = null

    /** The result data sent when the overlay is cancelled, or null for none. */
    var dialogResult: DialogBundle? = null

    private var viewBinding: B? = null
    private val handler = Handler(Looper.getMainLooper())

    /** The overlay's content. */
    @get:JvmName("stateValue")
    val state: S
        get() = getState()

    @Suppress("UNCHECKED_CAST")
    fun getState(): S {
        val current = overlay ?: arguments?.getParcelable<Parcelable>(KEY_OVERLAY)?.also { overlay = it }
        return current as S? ?: throw IllegalStateException("No overlay in the arguments of $this")
    }

    /** Same as [getState]. */
    fun registry(): S = getState()

    /** The overlay shown now. */
    fun currentOverlay(): Parcelable? = overlay ?: arguments?.getParcelable(KEY_OVERLAY)

    /** The binding of the overlay's views (only while they exist). */
    @get:JvmName("bindingValue")
    val binding: B
        get() = viewBinding ?: throw IllegalStateException("Views of $this not created")

    fun binding(): B = binding

    /** Same as [binding]. */
    fun getBinding(): B = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutResId, container, false)
        viewBinding = bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedHook()
        onViewsCreated()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { onDialogShown() }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        configureDialogWindow()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    /** Called once the views exist. */
    open fun onViewsCreated() {}

    /** Called when the views exist, before [onViewsCreated]. */
    open fun onViewCreatedHook() {}

    /** Sets up the dialog's window (flags, colours, size); called when the overlay starts. */
    open fun configureDialogWindow() {}

    /** Called when the dialog is shown. */
    open fun onDialogShown() {}

    /** Shows the content in [overlay] again (it was replaced). */
    open fun refreshOverlay() {
        if (view != null) {
            onViewsCreated()
        }
    }

    /** Posts [runnable] to the main thread. */
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    /** Shows this overlay over [host]'s screen. */
    fun show(host: Fragment) {
        show(host.childFragmentManager, overlayId())
    }

    /**
     * Sends the dialog result [action] with [data] to the listener of this overlay (the screen it
     * was shown for, else the parent fragment, or the activity), then closes the overlay when [dismiss].
     */
    fun sendResult(data: DialogBundle?, action: String, dismiss: Boolean) {
        val result = data ?: DialogBundle(Bundle())
        @Suppress("DEPRECATION")
        val target = targetFragment as? DialogResultListener
        if (target?.onDialogResult((currentOverlay() as? WmcOverlay)?.id ?: overlayId(), action, result) == true) {
            if (dismiss) dismissAllowingStateLoss()
            return
        }
        val listener = (parentFragment as? DialogResultListener) ?: (activity as? DialogResultListener)
        listener?.onDialogResult(overlayId(), action, result)
            ?: AppLog.warn(TAG, "sendResult", "No listener for ${overlayId()} action=$action")
        if (dismiss) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        sendResult(dialogResult, CANCEL, false)
    }

    /** The id the results of this overlay are sent with. */
    open fun overlayId(): String = tag ?: javaClass.name

    @Suppress("UNCHECKED_CAST")
    private fun bind(view: View): B {
        var type: Class<*>? = javaClass
        while (type != null) {
            val superType = type.genericSuperclass
            if (superType is ParameterizedType && superType.rawType == ActionOwnerHost::class.java) {
                val bindingClass = superType.actualTypeArguments[1] as Class<*>
                return bindingClass.getMethod("bind", View::class.java).invoke(null, view) as B
            }
            type = type.superclass
        }
        throw IllegalStateException("No binding type for $javaClass")
    }

    companion object {
        private const val TAG = "ActionOwnerHost"

        /** The key of the overlay's content in its arguments. */
        const val KEY_OVERLAY = "65fd088606e118f5439241695a614a66wmc_overlay"

        const val CANCEL = "com.witsoftware.wmc.dialogs.WMCDialog.CANCEL"

        /**
         * Runs [action] of [host] (a tile or button of the overlay): sends it as the overlay's
         * result with [data]; [dismiss] closes the overlay. [source] tells where it came from.
         */
        @JvmStatic
        fun performAction(host: ActionOwnerHost<*, *>, action: Any?, dismiss: Boolean, data: DialogBundle?, source: Int) {
            AppLog.debug(TAG, "performAction", "action=$action source=$source")
            if (action == null) {
                return
            }
            host.sendResult(data, action.toString(), dismiss)
        }
    }
}
