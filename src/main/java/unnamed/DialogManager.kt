package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A settings row that runs an action when tapped (its behavior, an [OverlayTileProvider], usually
 * puts up a dialog); created as `DialogManager(key)`. Its companion also carries the dialog
 * functions of [WmcDialogHelper], under the name some callers use.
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
        open fun show(context: WmcBaseFragment) {}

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
        open fun submitRequest(fragment: WmcBaseFragment) {
            show(fragment)
            openFile(fragment)
        }

        /** The row's direct action on [fragment] (no dialog; e.g. starting another app); nothing by default. */
        open fun openFile(fragment: WmcBaseFragment) {}

        /** Stops an action started with [submitRequest] that is still waiting for its result. */
        open fun cancelRequest() {}

        /** Takes back the junk mark of the row's conversation (for junk actions). */
        open fun applyNonJunk(fragment: WmcBaseFragment) {}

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
            get() = WmcDialogHelper.pendingDialogs

        /** Ids of the dialogs showing now, on any host. */
        @JvmStatic
        val visibleDialogIds: MutableSet<String>
            get() = WmcDialogHelper.visibleDialogIds

        @JvmStatic
        fun show(host: LifecycleOwner?, config: DialogConfig) = WmcDialogHelper.show(host, config)

        /** Shows the dialog made of a text content ([DialogTextBuilder.Content.toConfig]). */
        @JvmStatic
        fun show(host: LifecycleOwner?, content: DialogTextBuilder.Content) = WmcDialogHelper.show(host, content.toConfig())

        @JvmStatic
        fun showDialog(host: LifecycleOwner?, config: DialogConfig) = WmcDialogHelper.show(host, config)

        /** Shows again on [host] the dialog last shown with [dialogId], when there is one. */
        @JvmStatic
        fun register(host: LifecycleOwner?, dialogId: String) = WmcDialogHelper.show(host, dialogId)

        @JvmStatic
        fun dismiss(host: LifecycleOwner?, vararg dialogIds: String) = WmcDialogHelper.dismiss(host, *dialogIds)

        @JvmStatic
        fun dismissDialog(host: LifecycleOwner?, vararg dialogIds: String) = WmcDialogHelper.dismiss(host, *dialogIds)

        @JvmStatic
        fun dismissDialogs(host: LifecycleOwner?, vararg dialogIds: String) = WmcDialogHelper.dismiss(host, *dialogIds)

        @JvmStatic
        fun isShowing(host: LifecycleOwner?, dialogId: String): Boolean = WmcDialogHelper.isDialogVisible(host, dialogId)

        @JvmStatic
        fun isDialogShowing(host: LifecycleOwner?, dialogId: String): Boolean =
            WmcDialogHelper.isDialogVisible(host, dialogId)

        @JvmStatic
        fun isDialogVisible(host: LifecycleOwner?, dialogId: String): Boolean =
            WmcDialogHelper.isDialogVisible(host, dialogId)

        @JvmStatic
        fun isCancel(result: String?): Boolean = WmcDialogHelper.isCancelAction(result)

        @JvmStatic
        fun isCancelResult(result: String?): Boolean = WmcDialogHelper.isCancelAction(result)

        @JvmStatic
        fun isDismissResponse(result: String?): Boolean = WmcDialogHelper.isCancelAction(result)

        @JvmStatic
        fun isUiAvailable(host: LifecycleOwner?): Boolean = WmcDialogHelper.isUiAvailable(host)

        @JvmStatic
        fun getDialogTag(dialogId: String): String = WmcDialogHelper.getDialogTag(dialogId)

        @JvmStatic
        fun getDialogFragmentManager(host: LifecycleOwner): FragmentManager =
            WmcDialogHelper.getDialogFragmentManager(host)

        @JvmStatic
        fun findDialogFragment(host: LifecycleOwner, tag: String): Fragment? =
            WmcDialogHelper.findDialogFragment(host, tag)

        @JvmStatic
        fun onDialogShown(host: LifecycleOwner) = WmcDialogHelper.onDialogShown(host)
    }
}
