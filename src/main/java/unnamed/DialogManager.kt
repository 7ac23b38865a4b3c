package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A settings row that runs an action when tapped (its behavior, an [OverlayTileProvider], usually
 * puts up a dialog); created as `DialogManager(key)`. Its companion also carries the dialog
 * functions of [DialogManager3], under the name some callers use.
 */
open class DialogManager : CriteriaSetting {

    /** Title of the dialog the row shows; 0 for none. */
    @JvmField
    var dlgHeaderRes: Int = 0

    constructor(settingId: String) : super(SettingType.BUTTON, settingId)

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy) {
        if (proxy is DialogManager) {
            dlgHeaderRes = proxy.dlgHeaderRes
        }
    }

    override fun duplicate(): BaseSetting = DialogManager(this)

    /**
     * The action behind a settings row that asks the user something: [show] puts its dialog up
     * over the settings fragment when the row is tapped.
     */
    abstract class OverlayTileProvider : SettingBehavior() {
        /** Shows the row's dialog over [context]; nothing by default. */
        open fun show(context: BaseFragment2) {}

        /** The title of the row's action; the behavior's title by default. */
        open fun getActionTitle(fragment: Fragment, setting: BaseSetting): String? = getTitleText(fragment, setting)

        /** The colour of the row's text; 0 for the default colour. */
        open fun getTextColor(): Int = 0

        /** Whether the row's action can be run now (and the row is offered). */
        override fun isEnabled(): Boolean = canShow()

        /** Whether the row's conversation is marked as junk (for junk actions). */
        open fun isJunk(): Boolean = false

        /**
         * Starts the row's action for [fragment] (the row was tapped); by default shows its dialog
         * ([show]) and runs its direct action ([openFile]), each of which does nothing unless overridden.
         */
        open fun submitRequest(fragment: BaseFragment2) {
            show(fragment)
            openFile(fragment)
        }

        /** The row's direct action on [fragment] (no dialog; e.g. starting another app); nothing by default. */
        open fun openFile(fragment: BaseFragment2) {}

        /** Stops an action started with [submitRequest] that is still waiting for its result. */
        open fun cancelRequest() {}

        /** Takes back the junk mark of the row's conversation (for junk actions). */
        open fun applyNonJunk(fragment: BaseFragment2) {}

        /** Whether the row's action is on now (shown as active); the same as [isEnabled] by default. */
        open fun isActive(): Boolean = isEnabled()

        /**
         * Starts following the registration for the row shown on [parser] (so the row's state
         * follows it); nothing by default.
         */
        open fun subscribeRegistration(parser: SupplementaryServiceParser) {}

        /** Stops following the registration (see [subscribeRegistration]); nothing by default. */
        open fun unsubscribeRegistration() {}

        /** The row's dialog on [parser] was closed without an answer; nothing by default. */
        open fun onDismiss(parser: SupplementaryServiceParser) {}
    }

    companion object {
        /** Dialogs waiting for a host that can show them. */
        @JvmStatic
        val pendingDialogs: CopyOnWriteArrayList<DialogConfig>
            get() = DialogManager3.pendingDialogs

        /** Ids of the dialogs showing now, on any host. */
        @JvmStatic
        val visibleDialogIds: MutableSet<String>
            get() = DialogManager3.visibleDialogIds

        @JvmStatic
        fun show(host: LifecycleOwner?, config: DialogConfig) = DialogManager3.show(host, config)

        /** Shows the dialog made of a text content ([DialogTextBuilder.Content.toConfig]). */
        @JvmStatic
        fun show(host: LifecycleOwner?, content: DialogTextBuilder.Content) = DialogManager3.show(host, content.toConfig())

        @JvmStatic
        fun showDialog(host: LifecycleOwner?, config: DialogConfig) = DialogManager3.show(host, config)

        /** Shows again on [host] the dialog last shown with [dialogId], when there is one. */
        @JvmStatic
        fun register(host: LifecycleOwner?, dialogId: String) = DialogManager3.show(host, dialogId)

        @JvmStatic
        fun dismiss(host: LifecycleOwner?, vararg dialogIds: String) = DialogManager3.dismiss(host, *dialogIds)

        @JvmStatic
        fun dismissDialog(host: LifecycleOwner?, vararg dialogIds: String) = DialogManager3.dismiss(host, *dialogIds)

        @JvmStatic
        fun dismissDialogs(host: LifecycleOwner?, vararg dialogIds: String) = DialogManager3.dismiss(host, *dialogIds)

        @JvmStatic
        fun isShowing(host: LifecycleOwner?, dialogId: String): Boolean = DialogManager3.isDialogVisible(host, dialogId)

        @JvmStatic
        fun isDialogShowing(host: LifecycleOwner?, dialogId: String): Boolean =
            DialogManager3.isDialogVisible(host, dialogId)

        @JvmStatic
        fun isDialogVisible(host: LifecycleOwner?, dialogId: String): Boolean =
            DialogManager3.isDialogVisible(host, dialogId)

        @JvmStatic
        fun isCancel(result: String?): Boolean = DialogManager3.isCancelAction(result)

        @JvmStatic
        fun isCancelResult(result: String?): Boolean = DialogManager3.isCancelAction(result)

        @JvmStatic
        fun isDismissResponse(result: String?): Boolean = DialogManager3.isCancelAction(result)

        @JvmStatic
        fun isUiAvailable(host: LifecycleOwner?): Boolean = DialogManager3.isUiAvailable(host)

        @JvmStatic
        fun getDialogTag(dialogId: String): String = DialogManager3.getDialogTag(dialogId)

        @JvmStatic
        fun getDialogFragmentManager(host: LifecycleOwner): FragmentManager =
            DialogManager3.getDialogFragmentManager(host)

        @JvmStatic
        fun findDialogFragment(host: LifecycleOwner, tag: String): Fragment? =
            DialogManager3.findDialogFragment(host, tag)

        @JvmStatic
        fun onDialogShown(host: LifecycleOwner) = DialogManager3.onDialogShown(host)
    }
}
