package unnamed

import android.text.TextUtils

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.ixvano.android.msg.settings.SettingsManager
import com.dortatra.wcl.COMLibApp

import java.util.HashSet
import java.util.Objects

/**
 * Base class of all settings.
 *
 *
 * Each subclass provides its own settings behavior by extending [SettingBehavior].
 */
abstract class BaseSetting : SettingsListItem, Cloneable {

    /**
     * Behavior allowing to receive callbacks from the setting.
     */
    abstract class SettingBehavior {
        /**
         * Static helpers so subclasses and fragments can reach them without a behavior instance.
         */
        companion object {

            /**
             * Triggers the setting state change callback on the view where this setting is displayed.
             *
             * @param fragment The fragment where this [BaseSetting] is displayed
             */
            @JvmStatic
            fun notifyStateChanged(fragment: Fragment?) {
                // Both types are required: the callback API is on WmcBaseFragment, and the state
                // callback only applies to settings screens.
                if (fragment is WmcBaseFragment && fragment is SettingsManagerInterface) {
                    (fragment as WmcBaseFragment).setStateCallback(DataChangeRunnable(fragment, 1))
                } else {
                    AppLog.error(
                        "BaseSetting",
                        "notifyOnSettingStateChanged",
                        "Invalid fragment!"
                    )
                }
            }

            /** Refreshes the settings shown by [fragment] (see [notifyStateChanged]). */
            @JvmStatic
            fun update(fragment: Fragment?) = notifyStateChanged(fragment)

            /**
             * Requests an update of the given setting by its network id.
             *
             * @param setting The setting to be updated
             */
            @JvmStatic
            fun updateSettingsById(setting: BaseSetting) {
                // Settings with no network id have no server counterpart, so no update is
                // requested.
                if (TextUtils.isEmpty(setting.networkId)) {
                    return
                }
                (SettingsManager.getInstance() as SettingsManagerImpl).updateSettings(NetworkSettingId(null, setting.networkId))
            }
        }

        open fun getTitleText(fragment: Fragment, setting: BaseSetting): String? {
            // A non-empty custom title overrides the resource title; an empty string counts as
            // unset.
            return if (!TextUtils.isEmpty(setting.getCustomTitle())) setting.getCustomTitle() else setting.getTitle()
        }

        open fun getSummaryText(setting: BaseSetting): CharSequence? {
            return if (!TextUtils.isEmpty(setting.customSummary)) setting.customSummary else setting.getSummary()
        }

        /**
         * Provides the description text of a setting.
         *
         * @param setting The setting instance
         * @return The description text of this setting
         */
        open fun getDescriptionText(setting: BaseSetting): String? {
            // Precedence: custom description, then helpRes, then empty string; helpRes 0 means no
            // help text.
            return when {
                !TextUtils.isEmpty(setting.customDescription) -> setting.customDescription
                setting.helpRes != 0 -> COMLibApp.getContext().getString(setting.helpRes)
                else -> ""
            }
        }

        @DrawableRes
        open fun getIcon(setting: BaseSetting): Int {
            return setting.getSecondaryIconRes()
        }

        open fun isCancelable(): Boolean {
            return true
        }

        open fun isDismissable(): Boolean {
            return false
        }

        open fun isAvailable(): Boolean {
            return true
        }

        /**
         * -1 marks that the behavior has no default value.
         */
        open fun getDefaultValue(): Int {
            return -1
        }

        /** The value the behavior stands for, compared before and after a reset; null for none. */
        open val payload: Any?
            get() = null

        /** The title shown for [setting] in [fragment] (same as [getTitleText]). */
        open fun getTitle(fragment: Fragment, setting: BaseSetting): String? = getTitleText(fragment, setting)

        /** The subtitle shown for [setting] (same as [getSummaryText]). */
        open fun getSubtitle(setting: BaseSetting): CharSequence? = getSummaryText(setting)

        /** The screen showing the setting was resumed; [owner] is the list's owner. */
        open fun onResume(owner: Any?) = onResume()

        /** The screen showing the setting was resumed. */
        open fun onResume() {}

        /** The screen showing the setting was paused. */
        open fun onPause() {}

        open fun onCheckedChanged(active: Boolean) {}

        open fun onValueChanged(value: Any) {}

        open fun canShow(): Boolean {
            return true
        }

        /** The row of the setting was removed: whatever the behaviour holds on to is let go. */
        open fun release() {}

        /** Whether the setting is offered at all (settings lists leave out the others); same as [canShow]. */
        open fun isEnabled(): Boolean = canShow()

        open fun onAttach(controller: WmcBaseFragment) {}

        open fun onRemove(controller: WmcBaseFragment) {}

        open fun onDetach() {}

        /** Whether the setting's action can be taken now. */
        open fun isActionAvailable(): Boolean = isAvailable()

        /** The setting is shown by [holder]. */
        open fun onAttached(holder: ActivityContextHolder) {}

        /** The setting is no longer shown. */
        open fun onDetached() = onDetach()

        /** The user took the setting's action. */
        open fun onAction() {}
    }

    /**
     * Represents a default setting [BaseSetting.behavior]; for a custom row ([CustomLayoutRequest])
     * it builds nothing.
     */
    class DefaultSettingBehavior : CustomLayoutRequest.CustomLayoutBuilder()

    /** Told when the value of a setting changed outside its row (for instance when reset). */
    fun interface SettingValueListener {
        fun onSettingChanged(setting: BaseSetting)
    }

    companion object {
        /**
         * Told when a setting was put back to its default: a setting that has an id on the
         * settings server is sent to it (see [SettingBehavior.updateSettingsById]).
         */
        @JvmField
        val changeListener: SettingValueListener = SettingValueListener { SettingBehavior.updateSettingsById(it) }

        /** The behaviours' shared helpers ([SettingBehavior.notifyStateChanged]), as Java callers reach them. */
        @JvmField
        val instance: SettingBehavior.Companion = SettingBehavior

        /** The same helpers as [instance], under the name the settings' handlers use (Kotlin callers). */
        val behavior: SettingBehavior.Companion
            get() = SettingBehavior

        /** The same helpers as [instance], under the name the settings' observers use. */
        @JvmField
        val observer: SettingBehavior.Companion = SettingBehavior

        /** The same helpers as [instance], under the name the settings' listeners use. */
        @JvmField
        val notifier: SettingBehavior.Companion = SettingBehavior
    }

    @JvmField
    @StringRes
    var titleRes: Int = 0
    @JvmField
    @StringRes
    var summaryRes: Int = 0

    @JvmField
    @AttrRes
    var iconRes: Int = 0
    @JvmField
    @AttrRes
    var secondaryIconRes: Int = 0
    @JvmField
    var customTitle: String? = null
    @JvmField
    var customSummary: String? = null
    @JvmField
    var customDescription: String? = null
    @JvmField
    var helpRes: Int = 0
    @JvmField
    var active: Boolean = false
    @JvmField
    var owner: PreviewEventListener? = null
    /** The setting's side action (putting its stored value back to the default); set when built. */
    @JvmField
    var extras: ChatReadListener?
    @JvmField
    var selectable: Boolean = false
    @JvmField
    var behavior: SettingBehavior = DefaultSettingBehavior()
    @JvmField
    var hidden: Boolean = false

    @JvmField
    var listeners: MutableSet<SettingListener> = HashSet()

    /** When set, the setting is offered only while this holds. */
    @JvmField
    var availabilityCriteria: SettingCriteria? = null

    /** When set, the setting can be changed only while this holds. */
    @JvmField
    var enabledCriteria: SettingCriteria? = null

    /** Whether the availability criterion held when last checked by the settings manager. */
    @JvmField
    var isAvailable: Boolean = true

    /** The availability criterion, under the name the settings builders use. */
    var canHandler: SettingCriteria?
        get() = availabilityCriteria
        set(value) {
            availabilityCriteria = value
        }

    /** The side action putting the setting back to its default ([extras]), under the builders' name. */
    var valueHandler: ChatReadListener?
        get() = extras
        set(value) {
            extras = value
        }

    /** The setting's behavior, under the name the settings builders use. */
    var updateHandler: SettingBehavior
        get() = behavior
        set(value) {
            behavior = value
        }

    /** Whether the setting can be changed; starts as the list item's value. */
    override var enabled: Boolean = super.enabled

    /** The behaviour that controls the setting's row (same as [getBehavior]). */
    fun getController(): SettingBehavior = getBehavior()

    /** The setting's behavior (see [behavior]). */
    var handler: SettingBehavior
        get() = behavior
        set(value) {
            behavior = value
        }

    /** The class that builds the custom row of the setting (for custom layout rows), or null. */
    @JvmField
    var providerClass: Class<*>? = null

    /** What tapping the setting's row runs (a dialog, a screen, an action), or null. */
    @JvmField
    var actionCallback: DialogManager.OverlayTileProvider? = null

    /**
     * Whether the settings manager binds this setting itself when the settings are registered: a
     * setting declared enabled in the settings tree is; the others wait for their module to bind them.
     */
    @JvmField
    var autoBind: Boolean = false

    /** The row showing this setting, while one is shown; set by the settings list. */
    @Transient
    private var settingView: SettingItemView? = null

    /** The setting's id (same as [settingId]). */
    val id: String
        get() = settingId

    /** The tag the settings list finds the setting by (same as [settingId]). */
    val tag: String
        get() = settingId

    /** The id the setting's value is known by (same as [settingId]). */
    var key: String
        get() = settingId
        set(value) {
            settingId = value
        }

    /** Whether the setting is shown at all (not [hidden]). */
    val isVisible: Boolean
        get() = !hidden

    /**
     * Whether the setting is offered now: its availability criterion held when last checked and its
     * behaviour has something to show ([SettingBehavior.canShow]).
     */
    fun isOffered(): Boolean = isAvailable && getBehavior().canShow()

    /** Whether the setting can be changed now: it is offered and its enabled criterion, if any, holds. */
    open fun isEnabled(): Boolean = isOffered() && enabledCriteria?.isMet() != false

    /** The row showing this setting, or null while none is shown. */
    fun getView(): SettingItemView? = settingView

    fun setView(view: SettingItemView?) {
        settingView = view
    }

    /**
     * Copies only the list-item fields (enabled also gives [autoBind]); the setting-specific fields
     * keep their defaults (zero, null, false, the default behavior).
     */
    constructor(rm: SettingsListItem) : super(
        rm.type,
        rm.settingId,
        rm.networkId,
        rm.resTitle,
        rm.resSubTitle,
        rm.resIcon,
        rm.resRightIcon,
        rm.defaultOption,
        rm.selected,
        rm.enabled
    ) {
        extras = null
        autoBind = rm.enabled
    }

    /**
     * Copy constructor. listeners and behavior are assigned by reference, so the copy shares them
     * with proxy.
     */
    constructor(proxy: BaseSetting) : super(
        proxy.type,
        proxy.settingId,
        proxy.networkId,
        proxy.resTitle,
        proxy.resSubTitle,
        proxy.resIcon,
        proxy.resRightIcon,
        proxy.defaultOption,
        proxy.selected,
        proxy.enabled
    ) {
        listeners = proxy.listeners
        hidden = proxy.hidden
        availabilityCriteria = proxy.availabilityCriteria
        enabledCriteria = proxy.enabledCriteria
        isAvailable = proxy.isAvailable
        autoBind = proxy.autoBind
        titleRes = proxy.titleRes
        summaryRes = proxy.summaryRes
        iconRes = proxy.iconRes
        secondaryIconRes = proxy.secondaryIconRes
        customTitle = proxy.customTitle
        customSummary = proxy.customSummary
        helpRes = proxy.helpRes
        customDescription = proxy.customDescription
        active = proxy.active
        owner = proxy.owner
        extras = proxy.extras
        selectable = proxy.selectable
        behavior = proxy.behavior
        actionCallback = proxy.actionCallback
        providerClass = proxy.providerClass
    }

    /**
     * Empty strings for all resource names make the getters fall back to titleRes/summaryRes or
     * return empty; selected starts true and enabled false.
     */
    constructor(type: SettingType, settingId: String) : super(
        type, settingId, "", "", "", "", "", "", true, false
    ) {
        extras = null
    }

    abstract fun getBehavior(): SettingBehavior

    /** The setting's behavior, as the settings screens call it. */
    val presenter: SettingBehavior
        get() = getBehavior()

    fun getTitle(): String {
        // An explicit titleRes wins; otherwise resTitle is looked up by name, and an empty
        // resTitle returns the empty string unresolved.
        return if (titleRes == 0) {
            val rtitle = this.resTitle
            if (rtitle.isNotEmpty()) {
                COMLibApp.getContext().getString(
                    ActivityUtils.getResourceIdByName(StringResources::class.java, rtitle)
                )
            } else rtitle
        } else COMLibApp.getContext().getString(titleRes)
    }

    open fun getCustomTitle(): String? {
        return customTitle
    }

    fun getSummary(): String {
        return if (summaryRes == 0) {
            val rsummary = this.resSubTitle
            if (rsummary.isNotEmpty()) {
                COMLibApp.getContext().getString(
                    ActivityUtils.getResourceIdByName(
                        StringResources::class.java,
                        rsummary
                    )
                )
            } else rsummary
        } else COMLibApp.getContext().getString(summaryRes)
    }

    @DrawableRes
    fun getIconRes(): Int {
        val iconRes = this.iconRes
        // iconRes holds an attribute id that is resolved against the theme; 0 means unset and
        // falls back to resIcon by name, and an empty name yields 0.
        return if (iconRes == 0) {
            val resIcon = this.resIcon
            if (resIcon.isEmpty()) 0 else ThemeResolver.resolveAttribute(
                ActivityUtils.getResourceIdByName(
                    DrawableResources::class.java, resIcon
                )
            )
        } else ThemeResolver.resolveAttribute(iconRes)
    }

    @DrawableRes
    fun getSecondaryIconRes(): Int {
        val secondaryIconRes = this.secondaryIconRes
        return if (secondaryIconRes == 0) {
            val resRightIcon = this.resRightIcon
            if (resRightIcon.isEmpty()) 0 else ThemeResolver.resolveAttribute(
                ActivityUtils.getResourceIdByName(
                    DrawableResources::class.java, resRightIcon
                )
            )
        } else ThemeResolver.resolveAttribute(secondaryIconRes)
    }

    open fun isActive(): Boolean {
        // Active needs both flags; the selected part comes from the list item and active from this
        // setting.
        return selected && active
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return duplicate()
    }

    /**
     * Compares resolved titles, summaries and icons, so this touches resources on each call; owner
     * is compared by identity.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is BaseSetting) {
            return false
        }
        val se = other
        var result =
            (selected == se.selected && active == se.active && owner === se.owner && getTitle().contentEquals(se.getTitle(
            )) && getSummary().contentEquals(se.getSummary(
            )) && helpRes == se.helpRes && getIconRes() == se.getIconRes() && getSecondaryIconRes() == se.getSecondaryIconRes() && selectable == se.selectable && hidden == se.hidden)
        result = (result && TextUtils.equals(settingId, (other as BaseSetting).settingId))
        result = (result && TextUtils.equals(networkId, (other as BaseSetting).networkId))
        result = (result
                && TextUtils.equals(customTitle, (other as BaseSetting).customTitle))
        result = (result
                && TextUtils.equals(customSummary, (other as BaseSetting).customSummary))
        result = (result
                && TextUtils.equals(customDescription, (other as BaseSetting).customDescription))
        return result
    }

    override fun hashCode(): Int {
        // Uses only the fields that equals compares, so equal settings hash alike.
        return Objects.hash(
            settingId, networkId, getTitle(), getSummary(), helpRes, getIconRes(),
            getSecondaryIconRes(), customTitle, customSummary, customDescription, selected,
            active, owner, selectable, hidden
        )
    }

    /**
     * Final so that every subclass logs in the same short form.
     */
    final override fun toString(): String {
        return "Type=$type, ID=$settingId"
    }

    fun dispatchFragment(fragment: Fragment) {
        for (listener in listeners) {
            listener.onFragment(fragment)
        }
    }

    /**
     * Creates a copy of this setting.
     *
     * @return The setting instance
     */
    abstract fun duplicate(): BaseSetting

    /**
     * Copies the setting specific details.
     *
     * @param setting The setting whose details are copied
     */
    open fun mergeFrom(setting: BaseSetting) {
        resTitle = setting.resTitle
        resSubTitle = setting.resSubTitle
        resIcon = setting.resIcon
        resRightIcon = setting.resRightIcon
        selected = setting.selected
        if (listeners.isEmpty()) {
            // Only an empty set is replaced, and by reference, so both settings then share one
            // listener set.
            listeners = setting.listeners
        }
        if (settingId.isEmpty()) {
            settingId = setting.settingId
        }
        if (networkId.isEmpty()) {
            networkId = setting.networkId
        }
        if (titleRes == 0) {
            titleRes = setting.titleRes
        }
        if (summaryRes == 0) {
            summaryRes = setting.summaryRes
        }
        if (iconRes == 0) {
            iconRes = setting.iconRes
        }
        if (secondaryIconRes == 0) {
            secondaryIconRes = setting.secondaryIconRes
        }
        if (helpRes == 0) {
            helpRes = setting.helpRes
        }
        if (TextUtils.isEmpty(customTitle)) {
            customTitle = setting.customTitle
        }
        if (TextUtils.isEmpty(customSummary)) {
            customSummary = setting.customSummary
        }
        if (TextUtils.isEmpty(customDescription)) {
            customDescription = setting.customDescription
        }
    }
}
