/*
 * Keeps the app's settings as a tree of BaseSetting nodes and serves lookups, live values and
 * navigation destinations from it. registerSettings installs a declared tree, prunes empty groups,
 * indexes every node by id into settingsMap and binds the leaves marked for auto binding. It then
 * builds a long list of definitions, each with a data source and availability and enabled
 * criteria, and merges each one into the declared nodes that share its id. Reads go through
 * findSetting, getSetting and getSettingValue, while display code receives duplicated and filtered
 * trees from copySettings. Configuration, preference, SIM slot, control state and sync callbacks
 * lead to rebuildAppSettings, which does nothing until the first comlib configuration arrives;
 * after that it recomputes availability, creates the centralized sync manager once and notifies
 * the settings listeners. Lookups find nothing until registerSettings has filled settingsMap, so
 * it has to run before any of them.
 */
package unnamed

import android.text.TextUtils
import android.util.Pair
import android.view.View
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavType
import androidx.navigation.fragment.FragmentNavigator
import com.ixvano.android.msg.R
import com.ixvano.android.msg.WmcApplication
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.locale.LocaleManager
import com.ixvano.android.msg.settings.SettingsManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.settings.AppSettingsDefinitions
import com.dortatra.wcl.api.settings.AsyncSettingKey
import com.dortatra.wcl.api.settings.Settings
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions
import com.dortatra.wcl.sdk.platform.PlatformService
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import java.util.Arrays
import java.util.LinkedList

/**
 * Implements the listener interfaces of the configuration, registry, preference, SIM slot, control
 * and centralized sync sources. The configuration, onUpdated, preference and SIM slot callbacks
 * each call rebuildAppSettings directly, while onStateChanged schedules its work as a task.
 */
open class AppSettings : SettingsManagerInterface, ComlibConfigListener, ConfigManager.RegistryListener,
    PreferenceStore.PreferenceChangeListener, ITelephonyManager.SIMSlotChangedListener, PreferenceInterface,
    CentralizedSettingsManager.Callback {

    /**
     * Marked volatile because it can be created in registerSettings and also inside the locked
     * block of rebuildAppSettings, and it is read outside the lock first. The instance is handed
     * to SettingsSyncClient when the centralized manager is built.
     */
    @Volatile
    var settingsObserver: SettingsObserver? = null

    // Set once the comlib configuration has been received; rebuilds are ignored before that
    var hasComlibConfig = false

    /**
     * Created once by the double-checked block in rebuildAppSettings, and volatile so other
     * threads see the finished reference. It stays null until the first rebuild after a comlib
     * configuration, so until then syncSettings does nothing and reset only triggers a rebuild.
     */
    @Volatile
    var centralizedManager: CentralizedSettingsManager? = null

    /**
     * Maps an id to every node with that id in the declared tree, in depth-first order, because a
     * declaration may repeat an id in several groups. findSetting reads only the first entry,
     * while registerSetting and setListener go through all of them. Entries are added by
     * indexSettings and are not removed anywhere here.
     */
    val settingsMap = HashMap<String, MutableList<BaseSetting>>()
    /**
     * Root list of the declared tree. registerSetting swaps nodes inside it for merged copies by
     * identity, and copySettings duplicates it before filtering so the callers never prune this
     * list.
     */
    var settings: MutableList<BaseSetting> = ArrayList()
    /**
     * Every listener is told about each rebuild that gets past the configuration check in
     * rebuildAppSettings. The same set is also wrapped by the listeners registry further down.
     */
    val settingsListeners: MutableSet<SettingsChangeListener> = CollectionUtils.newSet()
    /**
     * Ids of leaf settings whose live value may be read. isSettingActive treats an unbound leaf as
     * inactive, so getSettingValue falls back to its default and copySettings drops it.
     * bindSetting checks contains before adding, so an id appears at most once, although each
     * lookup scans the whole list.
     */
    val boundSettingIds = ArrayList<String>()
    /**
     * Used only to guard the one-time creation of centralizedManager in rebuildAppSettings.
     */
    val lock = Any()
    /**
     * Key to merged setting, filled by registerSetting for visible merged settings whose key is
     * not empty. If two merged settings share a key, the one registered later replaces the earlier
     * entry.
     */
    val settingsKeyMap = HashMap<String, BaseSetting>()
    /**
     * Makes sure the SIM slot listener is added at most once, even when registerSettings runs
     * again while activated.
     */
    var simListenerRegistered = false

    /** Rebuilds the settings when a SIM card changes; made once the SIM listener is set up. */
    var simChangeHandler: SimChangeHandler? = null
    val presenterViews: MutableSet<PresenterView> = CollectionUtils.newSet()
    /**
     * Increased by one on each rebuild that passes the configuration check, and exposed as
     * updateId, so a caller can compare two readings to tell whether a rebuild happened in
     * between.
     */
    var rebuildCount: Int = 0

    /**
     * The flag is set before the rebuild so that this first rebuild is not ignored. The changed
     * argument is not consulted, so the rebuild also runs when it is false.
     */
    override fun onComlibConfigurationChanged(configuration: Configuration, changed: Boolean) {
        this.hasComlibConfig = true
        rebuildAppSettings()
    }

    /**
     * Returns the first live node declared for the id, not a copy, with no active or visibility
     * check. An id that was never indexed, or one whose list is empty, gives null.
     */
    fun findSetting(settingId: String?): BaseSetting? {
        val arrayList = settingsMap[settingId]
        if (arrayList != null && !arrayList.isEmpty())
            return arrayList[0]
        return null
    }

    // Returns the id of the group that directly contains the given setting
    fun findSettingId(settingKey: String): String? {
        // The search runs over the filtered copy from copySettings, so a setting that is inactive,
        // or that sits under a group that was filtered out, gives null. A top-level setting also
        // gives null, because the search starts without a parent group.
        return findGroupContaining(copySettings(), settingKey, null)?.id
    }

    fun containsSetting(settingId: String): Boolean {
        // Only the top level of the filtered copy is checked, so a nested setting gives false even
        // when it is active.
        return copySettings().any { it.id == settingId }
    }

    /**
     * Returns the declared default whether or not the setting is bound or active. An unknown id
     * throws SettingNotFoundException, and a type without a default throws from defaultValue.
     * Because of the unchecked cast, a caller that asks for the wrong T fails with a
     * ClassCastException where it uses the result, not here.
     */
    open fun <T> getSetting(key: SettingKey<T>): T {
        val setting = findSetting(key.id) ?: throw SettingNotFoundException("Setting not found: $key")
        @Suppress("UNCHECKED_CAST")
        return defaultValue(key, setting) as T
    }

    /**
     * Returns the live value only when the setting is active, and the declared default otherwise.
     * For example, a bound and offered BooleanSetting returns its data source's getValue(), while
     * the same setting unbound returns its default, or false when no default is declared anywhere.
     */
    fun <T> getSettingValue(settingKey: SettingKey<T>): T {
        val baseSetting: BaseSetting? = findSetting(settingKey.id)
        if (baseSetting == null) {
            throw SettingNotFoundException("Setting not found: $settingKey")
        }
        // checkView is false, so a setting that is hidden but bound and offered still reads its
        // data source.
        val isSettingActive: Boolean = isSettingActive(baseSetting, false)
        if (!isSettingActive) {
            @Suppress("UNCHECKED_CAST")
            return defaultValue(settingKey, baseSetting) as T
        }

        val type: SettingType = baseSetting.type
        // Dispatch is by ordinal, so reordering the SettingType constants changes which branch a
        // type takes. Ordinal 4 reads the text of a TextItem here, but defaultValue has no branch
        // for 4, so an inactive setting of that type throws InvalidSettingException from the call
        // above.
        val value: Any? = when (type.ordinal) {
            0, 1, 5, 6, 7, 8, 9, 10, 11 ->
                throw InvalidSettingException("Setting does not have default value: $settingKey")
            // The casts assume the setting carries the matching data source subtype. A setting
            // with a different data source throws ClassCastException at this point.
            2 -> ((baseSetting as BooleanSetting).dataSource as BooleanSetting.DataSource).getValue()
            3 -> ((baseSetting as ListSetting<*>).dataSource as ListSetting.DataSource<*>).getValue()
            4 -> ((baseSetting as TextItem).dataSource as TextItem.DataSource).getText()
            else -> throw UnsupportedOperationException("Unsupported setting type=$type")
        }

        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    /** With checkView true a hidden setting is not active either (filterSettings passes true). */
    fun isSettingActive(baseSetting: BaseSetting?, checkView: Boolean): Boolean {
        // Groups skip the binding check, while leaves must have been bound; both must report
        // isOffered. For example, a leaf that is bound and offered but hidden counts as active
        // with checkView false and as inactive with checkView true.
        return baseSetting != null && (baseSetting.type.isGroup || boundSettingIds.contains(baseSetting.id))
                && baseSetting.isOffered() && (!checkView || baseSetting.isVisible)
    }

    /**
     * Duplicates each top-level node and then filters the duplicates, so callers can change the
     * result without touching settings. The copy is rebuilt on every call, and several lookups go
     * through it, so the cost grows with the size of the tree.
     */
    fun copySettings(): LinkedList<BaseSetting> {
        val arrayList = LinkedList<BaseSetting>()

        this.settings.forEach {
            arrayList.add(it.duplicate())
        }

        // Filtering happens on the copy, so removing inactive nodes and empty groups here leaves
        // the stored tree whole for later rebuilds.
        filterSettings(arrayList)
        return arrayList
    }

    /**
     * Reads the live tree rather than a copy and applies only the visibility test, with no binding
     * or offered check. An unknown id or an empty list gives an empty result, and so does an id
     * whose first node is not a SettingGroup.
     */
    fun getChildSettings(settingId: String): ArrayList<BaseSetting> {
        val childSettings = ArrayList<BaseSetting>()
        val settingGroup = settingsMap[settingId]
        if (CollectionUtils.isEmpty(settingGroup)) {
            return childSettings
        }
        val settingGroupClass = settingGroup!![0]
        if (settingGroupClass is SettingGroup) {
            val children = settingGroupClass.children
            if (!CollectionUtils.isEmpty(children)) {
                // Nested groups are flattened into the result, so the caller gets the visible
                // leaves at every depth below this group.
                collectVisible(childSettings, children)
            }
        }
        return childSettings
    }

    override fun onUpdated() {
        rebuildAppSettings()
    }

    /**
     * Errors are logged and not thrown: an empty id is reported, and an unknown id or a group id
     * is logged as an exception. Binding an id that is already bound does nothing, which keeps
     * boundSettingIds free of duplicates.
     */
    fun bindSetting(settingId: String) {
        AppLog.debug("SettingsManager", "bindSetting", "Binding setting: $settingId")
        if (TextUtils.isEmpty(settingId)) {
            Logger2.report("Setting ID must not be empty")
            return
        }
        val baseSetting = findSetting(settingId)
        if (baseSetting == null) {
            AppLog.error(SettingNotFoundException(StringUtil.concat("Setting not found: ", settingId)))
        } else if (baseSetting.type.isGroup) {
            AppLog.error(InvalidSettingException("Invalid setting: Group settings should not be bound"))
        } else if (!this.boundSettingIds.contains(settingId)) {
            this.boundSettingIds.add(settingId)
        }
    }

    /** Unbinds [settingId], so it is read with its default value again. */
    fun resetSetting(settingId: String) {
        AppLog.debug("SettingsManager", "resetSetting", "Resetting setting: $settingId")
        // Removing an id that is not bound does nothing. The setting stays in settingsMap and can
        // be bound again later.
        this.boundSettingIds.remove(settingId)
    }

    /**
     * Walks into every group whatever the group's own visibility, and binds only leaves that have
     * autoBind set and are visible. It has to run after indexSettings, because bindSetting looks
     * each id up in settingsMap and would otherwise log every one as not found.
     */
    fun bindAll(arrayList: List<BaseSetting>) {
        for (next in arrayList) {
            if (next is SettingGroup) {
                bindAll(next.children)
            } else if (next.autoBind && next.isVisible) {
                bindSetting(next.id)
            }
        }
    }

    /**
     * Attaches the listener to every node indexed under the id, not only to the first one. Hidden
     * nodes are skipped without a log entry, while each group or CUSTOM node logs an
     * InvalidSettingException. The listener goes onto whichever node objects settingsMap holds at
     * the moment of the call.
     */
    fun setListener(str: String, listener: SettingChangeListener) {
        AppLog.debug("SettingsManager", "setListener", "Adding a listener to setting: $str")
        if (TextUtils.isEmpty(str)) {
            Logger2.report("Setting ID must not be empty")
            return
        }
        val arrayList = settingsMap[str]
        if (arrayList == null || arrayList.isEmpty()) {
            AppLog.error(SettingNotFoundException("Setting not found: $str"))
            return
        }

        for (setting in arrayList) {
            val type = setting.type
            if (!type.isGroup && type != SettingType.CUSTOM) {
                if (setting.isVisible) {
                    setting.listeners.add(listener)
                }
                continue
            }
            AppLog.error(InvalidSettingException("Invalid setting: Group settings and CustomSetting have no listeners"))
        }
    }

    /**
     * The order of steps matters here: the tree is stored, pruned, indexed and bound before any
     * definition is merged, because registerSetting needs each id to be in settingsMap already. A
     * definition whose id has no declared node is logged and skipped.
     */
    fun registerSettings(newSettings: ArrayList<BaseSetting>) {
        (LocaleManager.getInstance() as AppLocaleProvider).addListener(this)
        ConfigManager.INSTANCE.addListener(this)
        SettingsBackend.getInstance()
        (ControlManager.getInstance() as ControlManagerImpl).registerListener(this)
        // The SIM slot listener and the settings observer are set up only when the control manager
        // is already activated. Otherwise the observer is created later, inside
        // rebuildAppSettings.
        val activated = (ControlManager.getInstance() as ControlManagerImpl).isActivated()
        if (activated) {
            (ControlManager.getInstance() as ControlManagerImpl).registerActivatedListener(this)
            if (!this.simListenerRegistered) {
                this.simListenerRegistered = true
                PlatformService.getInstance().deviceController().getTelephonyManager().addSIMSlotChangedListener(this)
            }
            if (this.settingsObserver == null) {
                this.settingsObserver = SettingsObserver(this)
            }
        }
        PreferenceStore.getInstance().addListener("sims_msisdns", this)
        // newSettings is stored before it is pruned, and both names refer to the same list, so
        // removeEmptyGroups prunes the stored tree as well.
        this.settings = newSettings
        removeEmptyGroups(newSettings)
        // indexSettings appends to existing lists and never clears them, so running
        // registerSettings a second time would index every id twice.
        indexSettings(this.settings)
        // Binding is recorded by id rather than by node, so it still holds after registerSetting
        // swaps the declared nodes for merged copies.
        bindAll(this.settings)
        val startTime = System.currentTimeMillis()
        // Double-checked lazy creation of the shared factory, locked on the SettingsFactory class
        // object so that concurrent callers end up with a single instance.
        if (SettingsFactoryHolder.instance == null) {
            synchronized(SettingsFactory::class.java) {
                if (SettingsFactoryHolder.instance == null) {
                    SettingsFactoryHolder.instance = SettingsFactory()
                }
            }
        }
        val factory = SettingsFactoryHolder.instance!!
        // Collects the definitions in the order they are merged by the loop at the end. If an id
        // appears twice, the later definition is merged on top of the node produced by the earlier
        // one.
        val list = ArrayList<BaseSetting>()

        val chatNotification = ListItemOption("setting_notification_displayed_chat")
        chatNotification.availabilityCriteria = ChatNotificationPredicates(0)
        chatNotification.dataSource = SendDisplayNotificationSetting()
        chatNotification.enabledCriteria = ChatNotificationStatePredicates(1)
        list.add(chatNotification)

        // The values list holds the choices a ListSetting offers. defaultValue picks one of them
        // by position, so the order in which they are added decides which value an index refers
        // to.
        val smsToMmsValues = ArrayList<Int>()
        smsToMmsValues.add(0)
        smsToMmsValues.add(1)
        smsToMmsValues.add(2)
        val convertSmsToMms = ListSetting<Int>("setting_convert_sms_to_mms")
        convertSmsToMms.availabilityCriteria = SmsToMmsPredicates()
        convertSmsToMms.values = smsToMmsValues
        convertSmsToMms.dataSource = ConvertSmsToMmsDataSource()
        convertSmsToMms.enabledCriteria = SmsConversionPredicates()
        list.add(convertSmsToMms)

        val latchingValues = ArrayList<Int>()
        latchingValues.add(0)
        latchingValues.add(1)
        latchingValues.add(2)
        val smsLatchingMode = ListSetting<Int>("setting_sms_latching_mode")
        smsLatchingMode.availabilityCriteria = SmsLatchingPredicates()
        smsLatchingMode.values = latchingValues
        smsLatchingMode.dataSource = SmsLatchingModeDataSource()
        smsLatchingMode.enabledCriteria = SmsLatchingStatePredicates()
        list.add(smsLatchingMode)

        val serviceLostValues = ArrayList<Int>(3)
        serviceLostValues.add(0)
        serviceLostValues.add(1)
        serviceLostValues.add(2)
        val serviceLostOption = ListSetting<Int>("setting_switch_sms_service_lost_option")
        serviceLostOption.availabilityCriteria = ServiceLostPredicates(3)
        serviceLostOption.values = serviceLostValues
        serviceLostOption.descriptionResId = R.string.setting_switch_sms_service_lost_description
        serviceLostOption.dataSource = SmsServiceLostOptionDataSource()
        serviceLostOption.enabledCriteria = ServiceLostStatePredicates(2)
        list.add(serviceLostOption)

        val revokeValues = ArrayList<Int>()
        revokeValues.add(0)
        revokeValues.add(1)
        revokeValues.add(2)
        val revokeType = ListSetting<Int>("setting_revoke_type_option")
        revokeType.availabilityCriteria = RevokePredicates(2)
        revokeType.values = revokeValues
        revokeType.dataSource = RevokeTypeDataSource()
        revokeType.enabledCriteria = RevokeStatePredicates()
        list.add(revokeType)
        (SettingsManager.getInstance() as AppSettings).setListener("setting_revoke_type_option", RevokeTypeListener(factory))

        val revokeFileValues = ArrayList<Int>()
        revokeFileValues.add(0)
        revokeFileValues.add(1)
        revokeFileValues.add(2)
        val revokeFileType = ListSetting<Int>("setting_revoke_file_type_option")
        revokeFileType.availabilityCriteria = RevokeFilePredicates(3)
        revokeFileType.values = revokeFileValues
        revokeFileType.dataSource = RevokeFileTypeDataSource()
        revokeFileType.enabledCriteria = RevokeFileStatePredicates()
        list.add(revokeFileType)

        val mmsAutoRetrieve = BooleanSetting("setting_mms_auto_retrieve")
        mmsAutoRetrieve.availabilityCriteria = MmsPredicates(3)
        mmsAutoRetrieve.dataSource = MmsAutoRetrieveDataSource()
        mmsAutoRetrieve.enabledCriteria = MmsStatePredicates(4)
        // addAndCreateBoolean takes list and the previous setting and returns the next
        // BooleanSetting for the given id, which the following lines configure. At the end of each
        // such chain the last setting is added with list.add.
        val roamingMmsAutoRetrieve =
            SettingListHelper.addAndCreateBoolean(list, mmsAutoRetrieve, "setting_roaming_mms_auto_retrieve")
        roamingMmsAutoRetrieve.availabilityCriteria = RoamingMmsPredicates()
        roamingMmsAutoRetrieve.dataSource = RoamingMmsAutoRetrieveDataSource()
        roamingMmsAutoRetrieve.enabledCriteria = RoamingMmsStatePredicates(2)
        list.add(roamingMmsAutoRetrieve)
        (SettingsManager.getInstance() as AppSettings).setListener("setting_notification_general", GeneralNotificationListener(factory))

        val displayPreview = BooleanSetting("setting_display_preview_in_notification")
        displayPreview.availabilityCriteria = NotificationPreviewPredicates(4)
        displayPreview.dataSource = DisplayPreviewInNotificationDataSource()
        displayPreview.enabledCriteria = NotificationPreviewStatePredicates(6)
        val returnKey = SettingListHelper.addAndCreateBoolean(list, displayPreview, "setting_send_message_with_return_key")
        returnKey.availabilityCriteria = ReturnKeyPredicates(2)
        returnKey.dataSource = SendWithReturnKeyDataSource()
        returnKey.enabledCriteria = ReturnKeyStatePredicates(0)
        val markAsRead = SettingListHelper.addAndCreateBoolean(list, returnKey, "setting_alert_me_on_mark_as_read")
        markAsRead.dataSource = MarkAsReadAlertDataSource()
        markAsRead.enabledCriteria = MarkAsReadStatePredicates(4)
        val smsDeliveryReport = SettingListHelper.addAndCreateBoolean(list, markAsRead, "setting_sms_delivery_report_req")
        smsDeliveryReport.availabilityCriteria = DeliveryReportPredicates(3)
        smsDeliveryReport.dataSource = SmsDeliveryReportDataSource()
        smsDeliveryReport.enabledCriteria = Logger2(4)
        val mmsDeliveryReport = SettingListHelper.addAndCreateBoolean(list, smsDeliveryReport, "setting_mms_delivery_report_req")
        mmsDeliveryReport.availabilityCriteria = MmsDeliveryReportPredicates(2)
        mmsDeliveryReport.dataSource = MmsDeliveryReportDataSource()
        mmsDeliveryReport.enabledCriteria = MmsDeliveryReportStatePredicates()
        val mmsReadReportRequest = SettingListHelper.addAndCreateBoolean(list, mmsDeliveryReport, "setting_mms_read_report_req")
        mmsReadReportRequest.availabilityCriteria = ReadReportPredicates(2)
        mmsReadReportRequest.dataSource = MmsReadReportRequestDataSource()
        mmsReadReportRequest.enabledCriteria = ReadReportStatePredicates(1)
        val mmsReadReportResponse =
            SettingListHelper.addAndCreateBoolean(list, mmsReadReportRequest, "setting_mms_read_report_res")
        mmsReadReportResponse.availabilityCriteria = ReadReportResponsePredicates(3)
        mmsReadReportResponse.dataSource = MmsReadReportResponseDataSource()
        mmsReadReportResponse.enabledCriteria = ReadReportResponseStatePredicates()
        list.add(mmsReadReportResponse)

        val backupChats = ButtonSetting("setting_backup_chats")
        backupChats.availabilityCriteria = BackupPredicates(2)
        backupChats.dataSource = BackupChatsDataSource()
        list.add(backupChats)
        val scheduledMessages = ButtonSetting("setting_scheduled_messages")
        scheduledMessages.availabilityCriteria = FeaturePredicates(1)
        scheduledMessages.dataSource = ScheduledMessagesDataSource()
        list.add(scheduledMessages)
        val hiddenChats = ButtonSetting("setting_hidden_chats")
        hiddenChats.dataSource = HiddenChatsDataSource()
        list.add(hiddenChats)

        val inputModes = ArrayList<SmsInputMode>()
        inputModes.add(SmsInputMode.GSM)
        inputModes.add(SmsInputMode.AUTOMATIC)
        val smsInputMode = ListSetting<SmsInputMode>("setting_sms_inputmode")
        smsInputMode.availabilityCriteria = SmsInputModePredicates(4)
        smsInputMode.values = inputModes
        smsInputMode.dataSource = SmsInputModePreference()
        smsInputMode.enabledCriteria = SmsInputModeStatePredicates()
        list.add(smsInputMode)

        val typingNotification = ListItemOption("setting_send_typing_notification")
        typingNotification.availabilityCriteria = StringUtil(2)
        typingNotification.dataSource = TypingNotificationSetting()
        typingNotification.enabledCriteria = TypingNotificationStatePredicates(3)
        val smsConcatenation =
            SettingListHelper.addAndCreateBoolean(list, typingNotification, "setting_allow_sms_concatenation")
        smsConcatenation.dataSource = SmsConcatenationDataSource()
        smsConcatenation.enabledCriteria = SmsToMmsPredicates()
        val sendingMms = SettingListHelper.addAndCreateBoolean(list, smsConcatenation, "setting_allow_sending_mms")
        sendingMms.availabilityCriteria = MmsPredicates(1)
        sendingMms.dataSource = AllowSendingMmsDataSource()
        sendingMms.enabledCriteria = MmsStatePredicates(2)
        list.add(sendingMms)
        (SettingsManager.getInstance() as AppSettings).setListener("setting_allow_sending_mms", AllowSendingMmsListener(factory))

        val mmsSubject = BooleanSetting("setting_include_mms_subject")
        mmsSubject.availabilityCriteria = MmsSubjectPredicates(2)
        mmsSubject.dataSource = IncludeMmsSubjectDataSource()
        mmsSubject.enabledCriteria = MmsSubjectStatePredicates()
        val filterUnknownSender = SettingListHelper.addAndCreateBoolean(list, mmsSubject, "setting_filter_unknown_sender")
        filterUnknownSender.dataSource = FilterUnknownSenderDataSource()
        filterUnknownSender.enabledCriteria = ReturnKeyPredicates(4)
        val networkSmsFallback =
            SettingListHelper.addAndCreateBoolean(list, filterUnknownSender, "setting_network_sms_fallback")
        networkSmsFallback.availabilityCriteria = SmsConversionPredicates()
        networkSmsFallback.dataSource = NetworkSmsFallbackDataSource()
        networkSmsFallback.enabledCriteria = ReadReportStatePredicates(0)
        list.add(networkSmsFallback)

        val resetMessagesKey: SettingKey<Void> = SettingKey.RESET_MESSAGES
        val resetMessages = ButtonSetting("setting_reset_messages")
        // Each reset button gets a ResetSettingsHandler with a title string, the dialog strings
        // and the SettingKey that names which group of settings is reset.
        resetMessages.dataSource = ResetSettingsHandler(R.string.setting_messages_collection_title,
            R.string.dialog_settings_reset_title, R.string.dialog_settings_reset_message, resetMessagesKey)
        list.add(resetMessages)

        val stickerLanguages = ButtonSetting("setting_stickers_use_languages_on_search")
        stickerLanguages.availabilityCriteria = StickerSearchPredicates(1)
        stickerLanguages.dataSource = StickerSearchLanguagesDataSource()
        stickerLanguages.enabledCriteria = StickerSearchStatePredicates(1)
        list.add(stickerLanguages)

        val fullScreenStickers = BooleanSetting("setting_display_full_screen_stickers")
        fullScreenStickers.availabilityCriteria = StickerDisplayPredicates()
        fullScreenStickers.dataSource = FullScreenStickersDataSource()
        fullScreenStickers.enabledCriteria = StickerDisplayStatePredicates()
        val previewStickers =
            SettingListHelper.addAndCreateBoolean(list, fullScreenStickers, "setting_preview_stickers_on_tap")
        previewStickers.availabilityCriteria = StickerPreviewPredicates(1)
        previewStickers.dataSource = PreviewStickersOnTapDataSource()
        previewStickers.enabledCriteria = Logger2(3)
        val autoAcceptWifi = SettingListHelper.addAndCreateBoolean(list, previewStickers, "setting_ft_auto_accept_wifi")
        autoAcceptWifi.availabilityCriteria = WifiTransferPredicates(3)
        autoAcceptWifi.dataSource = AutoAcceptWifiDataSource()
        autoAcceptWifi.enabledCriteria = FeaturePredicates(3)
        val autoAcceptNetwork =
            SettingListHelper.addAndCreateBoolean(list, autoAcceptWifi, "setting_ft_auto_accept_network")
        autoAcceptNetwork.availabilityCriteria = NetworkTransferPredicates(3)
        autoAcceptNetwork.dataSource = AutoAcceptNetworkDataSource()
        autoAcceptNetwork.enabledCriteria = NetworkTransferStatePredicates(2)
        list.add(autoAcceptNetwork)
        (SettingsManager.getInstance() as AppSettings).setListener("setting_ft_auto_accept_network", AutoAcceptNetworkListener(factory))

        val autoAcceptRoaming = BooleanSetting("setting_ft_auto_accept_roaming")
        autoAcceptRoaming.availabilityCriteria = RoamingTransferPredicates(4)
        autoAcceptRoaming.dataSource = AutoAcceptRoamingDataSource()
        autoAcceptRoaming.enabledCriteria = RoamingTransferStatePredicates(2)
        list.add(autoAcceptRoaming)

        val webPreviewValues = ArrayList<Int>()
        webPreviewValues.add(0)
        webPreviewValues.add(1)
        webPreviewValues.add(2)
        val webPreviews = ListSetting<Int>("setting_show_web_previews")
        webPreviews.availabilityCriteria = WebPreviewPredicates(5)
        webPreviews.values = webPreviewValues
        webPreviews.descriptionResId = R.string.setting_show_web_previews_hint
        webPreviews.dataSource = WebPreviewSetting()
        webPreviews.enabledCriteria = WebPreviewStatePredicates(3)
        list.add(webPreviews)

        val autoSaveMedia = BooleanSetting("setting_auto_save_media")
        autoSaveMedia.availabilityCriteria = ReturnKeyStatePredicates(1)
        autoSaveMedia.dataSource = AutoSaveMediaDataSource()
        autoSaveMedia.enabledCriteria = AutoSaveMediaStatePredicates()
        list.add(autoSaveMedia)

        // The values are all MediaResizeSize constants in declaration order. A default chosen by
        // index therefore moves to another size if the enum is reordered.
        val resizeSizes = Arrays.asList(*MediaResizeSize.values())
        val resizeSize = ListSetting<MediaResizeSize>("setting_resize_size")
        resizeSize.availabilityCriteria = FeaturePredicates(2)
        resizeSize.values = resizeSizes
        resizeSize.dataSource = ResizeSizeDataSource(resizeSizes)
        resizeSize.enabledCriteria = DeliveryReportPredicates(2)
        list.add(resizeSize)

        val videoResizeSizes = Arrays.asList(*MediaResizeSize.values())
        val videoResizeSize = ListSetting<MediaResizeSize>("setting_video_resize_size")
        videoResizeSize.availabilityCriteria = MmsSubjectStatePredicates()
        videoResizeSize.values = videoResizeSizes
        videoResizeSize.dataSource = VideoResizeSizeDataSource(videoResizeSizes)
        videoResizeSize.enabledCriteria = VideoResizeStatePredicates()
        list.add(videoResizeSize)

        val nonRcsValues = ArrayList<Int>()
        nonRcsValues.add(0)
        nonRcsValues.add(1)
        val fileTransferToNonRcs = ListSetting<Int>("setting_ft_to_non_rcs_users")
        fileTransferToNonRcs.availabilityCriteria = RevokeStatePredicates()
        fileTransferToNonRcs.values = nonRcsValues
        fileTransferToNonRcs.dataSource = FileTransferToNonRcsDataSource()
        fileTransferToNonRcs.enabledCriteria = MarkAsReadStatePredicates(3)
        list.add(fileTransferToNonRcs)

        // A new view id is generated on each registration and later becomes the navigation
        // destination id in buildDestinations. The id is not stable from one run to the next, so
        // nothing should store it.
        val quickShareCollection = CollectionSetting(SettingType.COLLECTION, "quick_share_settings")
        quickShareCollection.destinationId = View.generateViewId()
        quickShareCollection.availabilityCriteria = WebPreviewPredicates(5)
        quickShareCollection.dataSource = QuickShareSettingsDataSource()
        list.add(quickShareCollection)

        val quickShareAudio = BooleanSetting("setting_quick_share_audio")
        quickShareAudio.availabilityCriteria = QuickSharePredicates()
        quickShareAudio.dataSource = QuickShareAudioDataSource(factory)
        quickShareAudio.enabledCriteria = QuickShareStatePredicates()
        val quickSharePhoto = SettingListHelper.addAndCreateBoolean(list, quickShareAudio, "setting_quick_share_photo")
        quickSharePhoto.availabilityCriteria = NetworkTransferPredicates(2)
        quickSharePhoto.dataSource = QuickSharePhotoDataSource(factory)
        quickSharePhoto.enabledCriteria = NetworkTransferStatePredicates(1)
        list.add(quickSharePhoto)

        val cameraValues = Arrays.asList(1, 2)
        val quickShareCamera = ListSetting<Int>("setting_select_quick_share_photo_camera")
        quickShareCamera.availabilityCriteria = QuickShareCameraPredicates(4)
        quickShareCamera.values = cameraValues
        quickShareCamera.dataSource = QuickSharePhotoCameraDataSource()
        quickShareCamera.enabledCriteria = QuickShareCameraStatePredicates()
        list.add(quickShareCamera)

        val quickShareLocation = BooleanSetting("setting_quick_share_current_location")
        quickShareLocation.availabilityCriteria = DeliveryReportPredicates(1)
        quickShareLocation.dataSource = QuickShareLocationDataSource(factory)
        quickShareLocation.enabledCriteria = Logger2(2)
        val quickShareStickers =
            SettingListHelper.addAndCreateBoolean(list, quickShareLocation, "setting_quick_share_favourite_stickers")
        quickShareStickers.availabilityCriteria = FavouriteStickersPredicates(4)
        quickShareStickers.dataSource = QuickShareFavouriteStickersDataSource(factory)
        quickShareStickers.enabledCriteria = FavouriteStickersStatePredicates()
        list.add(quickShareStickers)

        // The map is created empty here and handed to the data source, with no other reference to
        // it in this method.
        val favouriteStickers = HashMap<Any, Any>()
        val selectFavouriteStickers = ButtonSetting("setting_select_favourite_stickers")
        selectFavouriteStickers.availabilityCriteria = MmsDeliveryReportStatePredicates()
        selectFavouriteStickers.dataSource = FavouriteStickersSelectionDataSource(favouriteStickers)
        selectFavouriteStickers.enabledCriteria = StickerSelectionStatePredicates(4)
        list.add(selectFavouriteStickers)

        val resetMediaKey: SettingKey<Void> = SettingKey.RESET_MEDIA
        val resetMedia = ButtonSetting("setting_reset_media")
        resetMedia.dataSource = ResetSettingsHandler(R.string.setting_media_collection_title,
            R.string.dialog_settings_reset_title, R.string.dialog_settings_reset_message, resetMediaKey)
        list.add(resetMedia)

        // The choices are the OIROverride constants in declaration order. The data source receives
        // the same list, so its positions line up with those of values.
        val callerIdOverrides = Arrays.asList(*AppSettingsDefinitions.OIROverride.values())
        val callerIdRestriction = ListSetting<AppSettingsDefinitions.OIROverride>("setting_caller_id_restriction")
        callerIdRestriction.availabilityCriteria = FeaturePredicates(1)
        callerIdRestriction.values = callerIdOverrides
        callerIdRestriction.dataSource = CallerIdRestrictionDataSource(callerIdOverrides)
        callerIdRestriction.enabledCriteria = CallerIdRestrictionStatePredicates(1)
        list.add(callerIdRestriction)

        val terminatingOverrides = Arrays.asList(*AppSettingsDefinitions.TIROverride.values())
        val terminatingRestriction =
            ListSetting<AppSettingsDefinitions.TIROverride>("setting_terminating_restriction_id")
        terminatingRestriction.availabilityCriteria = FeaturePredicates(1)
        terminatingRestriction.values = terminatingOverrides
        terminatingRestriction.dataSource = TerminatingRestrictionDataSource(terminatingOverrides)
        terminatingRestriction.enabledCriteria = TerminatingRestrictionStatePredicates(2)
        list.add(terminatingRestriction)

        val callerIdTid = BooleanSetting("setting_caller_id_tid")
        callerIdTid.availabilityCriteria = FeaturePredicates(1)
        callerIdTid.dataSource = CallerIdTidDataSource()
        callerIdTid.enabledCriteria = CallerIdTidStatePredicates()
        list.add(callerIdTid)

        val sharpenLevels = Arrays.asList(*ImageSharpenLevel.values())
        val imageSharpen = ListSetting<ImageSharpenLevel>("setting_image_sharpen")
        imageSharpen.availabilityCriteria = FeaturePredicates(1)
        imageSharpen.values = sharpenLevels
        imageSharpen.dataSource = ImageSharpenDataSource(sharpenLevels)
        imageSharpen.enabledCriteria = RoamingMmsStatePredicates(1)
        list.add(imageSharpen)

        val cellularQualities = Arrays.asList(*AppSettingsDefinitions.VideoQuality.values())
        val cellularVideoQuality = ListSetting<AppSettingsDefinitions.VideoQuality>("video_quality_cellular")
        cellularVideoQuality.availabilityCriteria = FeaturePredicates(1)
        cellularVideoQuality.values = cellularQualities
        cellularVideoQuality.dataSource = VideoQualityPreference(cellularQualities)
        cellularVideoQuality.enabledCriteria = RoamingTransferStatePredicates(3)
        list.add(cellularVideoQuality)

        val widebandQualities = Arrays.asList(*AppSettingsDefinitions.VideoQuality.values())
        val widebandVideoQuality = ListSetting<AppSettingsDefinitions.VideoQuality>("video_quality_wideband")
        widebandVideoQuality.availabilityCriteria = FeaturePredicates(1)
        widebandVideoQuality.values = widebandQualities
        widebandVideoQuality.dataSource = WidebandVideoQualityDataSource(widebandQualities)
        widebandVideoQuality.enabledCriteria = StickerDisplayPredicates()
        list.add(widebandVideoQuality)

        val callWaiting = BooleanSetting("setting_call_waiting_enable")
        callWaiting.availabilityCriteria = CallWaitingPredicates(1)
        callWaiting.dataSource = CallWaitingDataSource()
        callWaiting.enabledCriteria = CallWaitingStatePredicates()
        val showMyCallerId = SettingListHelper.addAndCreateBoolean(list, callWaiting, "setting_show_my_caller_id")
        showMyCallerId.availabilityCriteria = FeaturePredicates(1)
        showMyCallerId.dataSource = ShowMyCallerIdDataSource()
        showMyCallerId.enabledCriteria = QuickSharePredicates()
        val callLogMessages = SettingListHelper.addAndCreateBoolean(list, showMyCallerId, "setting_call_log_messages")
        callLogMessages.availabilityCriteria = FeaturePredicates(1)
        callLogMessages.dataSource = CallLogMessagesDataSource()
        callLogMessages.enabledCriteria = CallLogMessagesStatePredicates()
        val csPostCall = SettingListHelper.addAndCreateBoolean(list, callLogMessages, "setting_cs_calls_post_call")
        csPostCall.availabilityCriteria = PostCallPredicates(3)
        csPostCall.dataSource = CsCallsPostCallDataSource()
        csPostCall.enabledCriteria = PostCallStatePredicates()
        val composerVideoCalls =
            SettingListHelper.addAndCreateBoolean(list, csPostCall, "setting_call_composer_video_calls")
        composerVideoCalls.availabilityCriteria = WebPreviewStatePredicates(4)
        composerVideoCalls.dataSource = CallComposerVideoCallsDataSource()
        composerVideoCalls.enabledCriteria = ServiceLostStatePredicates(3)
        val tapChooseCallType =
            SettingListHelper.addAndCreateBoolean(list, composerVideoCalls, "setting_call_tap_choose_call_type")
        tapChooseCallType.availabilityCriteria = FeaturePredicates(1)
        tapChooseCallType.dataSource = CallTapChooseTypeDataSource()
        tapChooseCallType.enabledCriteria = CallTypeChoiceStatePredicates()
        list.add(tapChooseCallType)

        val callSettings = ButtonSetting("setting_call_settings")
        callSettings.availabilityCriteria = FeaturePredicates(1)
        callSettings.dataSource = CallSettingsDataSource()
        list.add(callSettings)

        val resetCallsKey: SettingKey<Void> = SettingKey.RESET_CALLS
        // The criteria object is created before the button and assigned after the data source;
        // only the assignment matters to the loop at the end.
        val resetCallsCriteria = FeaturePredicates(1)
        val resetCalls = ButtonSetting("setting_reset_calls")
        resetCalls.dataSource = ResetSettingsHandler(R.string.setting_calls_collection_title,
            R.string.dialog_settings_reset_title, R.string.dialog_settings_reset_message, resetCallsKey)
        resetCalls.availabilityCriteria = resetCallsCriteria
        list.add(resetCalls)

        val incomingBarring = BooleanSetting("settings_call_barring_incoming_enabled")
        incomingBarring.availabilityCriteria = FeaturePredicates(1)
        incomingBarring.dataSource = IncomingBarringDataSource(factory)
        val incomingUnconditionalBarring = SettingListHelper.addAndCreateBoolean(list, incomingBarring,
            "settings_call_barring_incoming_unconditional")
        incomingUnconditionalBarring.availabilityCriteria = FeaturePredicates(1)
        incomingUnconditionalBarring.dataSource = IncomingUnconditionalBarringDataSource(factory)
        val incomingRoamingBarring = SettingListHelper.addAndCreateBoolean(list, incomingUnconditionalBarring,
            "settings_call_barring_incoming_roaming")
        incomingRoamingBarring.availabilityCriteria = FeaturePredicates(1)
        incomingRoamingBarring.dataSource = IncomingRoamingBarringDataSource(factory)
        val outgoingBarring = SettingListHelper.addAndCreateBoolean(list, incomingRoamingBarring,
            "settings_call_barring_outgoing_enabled")
        outgoingBarring.availabilityCriteria = FeaturePredicates(1)
        outgoingBarring.dataSource = OutgoingBarringDataSource(factory)
        val outgoingUnconditionalBarring = SettingListHelper.addAndCreateBoolean(list, outgoingBarring,
            "settings_call_barring_outgoing_unconditional")
        outgoingUnconditionalBarring.availabilityCriteria = FeaturePredicates(1)
        outgoingUnconditionalBarring.dataSource = OutgoingUnconditionalBarringDataSource(factory)
        val outgoingInternationalBarring = SettingListHelper.addAndCreateBoolean(list, outgoingUnconditionalBarring,
            "settings_call_barring_outgoing_international")
        outgoingInternationalBarring.availabilityCriteria = FeaturePredicates(1)
        outgoingInternationalBarring.dataSource = OutgoingInternationalBarringDataSource(factory)
        val outgoingInternationalExceptHomeBarring = SettingListHelper.addAndCreateBoolean(list,
            outgoingInternationalBarring, "settings_call_barring_outgoing_international_exhc")
        outgoingInternationalExceptHomeBarring.availabilityCriteria = FeaturePredicates(1)
        outgoingInternationalExceptHomeBarring.dataSource = OutgoingInternationalExceptHomeBarringDataSource(factory)
        val callForwarding = SettingListHelper.addAndCreateBoolean(list, outgoingInternationalExceptHomeBarring,
            "settings_call_forwarding_enabled")
        callForwarding.availabilityCriteria = FeaturePredicates(1)
        callForwarding.dataSource = CallForwardingDataSource(factory)
        list.add(callForwarding)

        // The dialog text is resolved once, from the library context, when registerSettings runs.
        // maxLength limits the text that can be typed to three characters.
        val noReplyTime = TextItem("settings_call_forwarding_no_reply_time")
        noReplyTime.isEditable = true
        WmcApplication.initialized
        noReplyTime.dialogText = COMLibApp.getContext()
            .getString(R.string.calls_supp_services_no_reply_time_dialog_place_holder, 5, 180)
        noReplyTime.maxLength = 3
        noReplyTime.availabilityCriteria = FeaturePredicates(1)
        noReplyTime.dataSource = NoReplyTimeDataSource(factory)
        list.add(noReplyTime)

        // Each forwarding condition is a pair: a status BooleanSetting whose data source holds the
        // status key, the target key, the asynchronous forwarding key and the media type, and a
        // target TextItem whose data source holds the target key and the status key. The same
        // pattern is repeated for the other conditions below.
        val voiceStatusUnconditional = BooleanSetting("settings_call_forwarding_voice_status_unconditional")
        voiceStatusUnconditional.availabilityCriteria = FeaturePredicates(1)
        val voiceStatusUnconditionalKey: SettingKey<Boolean> = SettingKey.FORWARDING_VOICE_STATUS_UNCONDITIONAL
        val voiceTargetUnconditionalKey: SettingKey<String> = SettingKey.FORWARDING_VOICE_TARGET_UNCONDITIONAL
        // The same unconditional forwarding key serves the audio and the video status settings;
        // the media type passed with it tells them apart.
        val unconditionalForwardingKey:
                AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> =
            Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_UNCONDITIONAL
        val audioMediaType = SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_AUDIO
        voiceStatusUnconditional.dataSource = ListItemOption.ForwardingStatusSource(voiceStatusUnconditionalKey,
            voiceTargetUnconditionalKey, unconditionalForwardingKey, audioMediaType)
        list.add(voiceStatusUnconditional)
        val voiceTargetUnconditional = TextItem("settings_call_forwarding_voice_target_unconditional")
        voiceTargetUnconditional.isEditable = true
        WmcApplication.initialized
        voiceTargetUnconditional.dialogText =
            COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message)
        voiceTargetUnconditional.availabilityCriteria = FeaturePredicates(1)
        voiceTargetUnconditional.dataSource =
            TextItem.TargetSource(voiceTargetUnconditionalKey, voiceStatusUnconditionalKey)
        list.add(voiceTargetUnconditional)

        val voiceStatusNotReachable = BooleanSetting("settings_call_forwarding_voice_status_not_reachable")
        voiceStatusNotReachable.availabilityCriteria = FeaturePredicates(1)
        val voiceStatusNotReachableKey: SettingKey<Boolean> = SettingKey.FORWARDING_VOICE_STATUS_NOT_REACHABLE
        val voiceTargetNotReachableKey: SettingKey<String> = SettingKey.FORWARDING_VOICE_TARGET_NOT_REACHABLE
        voiceStatusNotReachable.dataSource = ListItemOption.ForwardingStatusSource(voiceStatusNotReachableKey,
            voiceTargetNotReachableKey, Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REACHABLE,
            audioMediaType)
        list.add(voiceStatusNotReachable)
        val voiceTargetNotReachable = TextItem("settings_call_forwarding_voice_target_not_reachable")
        voiceTargetNotReachable.isEditable = true
        WmcApplication.initialized
        voiceTargetNotReachable.dialogText =
            COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message)
        voiceTargetNotReachable.availabilityCriteria = FeaturePredicates(1)
        voiceTargetNotReachable.dataSource =
            TextItem.TargetSource(voiceTargetNotReachableKey, voiceStatusNotReachableKey)
        list.add(voiceTargetNotReachable)

        val voiceStatusNotRegistered = BooleanSetting("settings_call_forwarding_voice_status_not_registered")
        voiceStatusNotRegistered.availabilityCriteria = FeaturePredicates(1)
        val voiceStatusNotRegisteredKey: SettingKey<Boolean> = SettingKey.FORWARDING_VOICE_STATUS_NOT_REGISTERED
        val voiceTargetNotRegisteredKey: SettingKey<String> = SettingKey.FORWARDING_VOICE_TARGET_NOT_REGISTERED
        voiceStatusNotRegistered.dataSource = ListItemOption.ForwardingStatusSource(voiceStatusNotRegisteredKey,
            voiceTargetNotRegisteredKey, Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REGISTERED,
            audioMediaType)
        list.add(voiceStatusNotRegistered)
        val voiceTargetNotRegistered = TextItem("settings_call_forwarding_voice_target_not_registered")
        voiceTargetNotRegistered.isEditable = true
        WmcApplication.initialized
        voiceTargetNotRegistered.dialogText =
            COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message)
        voiceTargetNotRegistered.availabilityCriteria = FeaturePredicates(1)
        voiceTargetNotRegistered.dataSource =
            TextItem.TargetSource(voiceTargetNotRegisteredKey, voiceStatusNotRegisteredKey)
        list.add(voiceTargetNotRegistered)

        val voiceStatusBusy = BooleanSetting("settings_call_forwarding_voice_status_busy")
        voiceStatusBusy.availabilityCriteria = FeaturePredicates(1)
        val voiceStatusBusyKey: SettingKey<Boolean> = SettingKey.FORWARDING_VOICE_STATUS_BUSY
        val voiceTargetBusyKey: SettingKey<String> = SettingKey.FORWARDING_VOICE_TARGET_BUSY
        voiceStatusBusy.dataSource = ListItemOption.ForwardingStatusSource(voiceStatusBusyKey, voiceTargetBusyKey,
            Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_BUSY, audioMediaType)
        list.add(voiceStatusBusy)
        val voiceTargetBusy = TextItem("settings_call_forwarding_voice_target_busy")
        voiceTargetBusy.isEditable = true
        WmcApplication.initialized
        voiceTargetBusy.dialogText =
            COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message)
        voiceTargetBusy.availabilityCriteria = FeaturePredicates(1)
        voiceTargetBusy.dataSource = TextItem.TargetSource(voiceTargetBusyKey, voiceStatusBusyKey)
        list.add(voiceTargetBusy)

        val voiceStatusNoAnswer = BooleanSetting("settings_call_forwarding_voice_status_no_answer")
        voiceStatusNoAnswer.availabilityCriteria = FeaturePredicates(1)
        val voiceStatusNoAnswerKey: SettingKey<Boolean> = SettingKey.FORWARDING_VOICE_STATUS_NO_ANSWER
        val voiceTargetNoAnswerKey: SettingKey<String> = SettingKey.FORWARDING_VOICE_TARGET_NO_ANSWER
        voiceStatusNoAnswer.dataSource = ListItemOption.ForwardingStatusSource(voiceStatusNoAnswerKey,
            voiceTargetNoAnswerKey, Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NO_ANSWER, audioMediaType)
        list.add(voiceStatusNoAnswer)
        val voiceTargetNoAnswer = TextItem("settings_call_forwarding_voice_target_no_answer")
        voiceTargetNoAnswer.isEditable = true
        WmcApplication.initialized
        voiceTargetNoAnswer.dialogText =
            COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message)
        voiceTargetNoAnswer.availabilityCriteria = FeaturePredicates(1)
        voiceTargetNoAnswer.dataSource =
            TextItem.TargetSource(voiceTargetNoAnswerKey, voiceStatusNoAnswerKey)
        list.add(voiceTargetNoAnswer)

        val videoStatusUnconditional = BooleanSetting("settings_call_forwarding_video_status_unconditional")
        videoStatusUnconditional.availabilityCriteria = FeaturePredicates(1)
        val videoStatusUnconditionalKey: SettingKey<Boolean> = SettingKey.FORWARDING_VIDEO_STATUS_UNCONDITIONAL
        val videoTargetUnconditionalKey: SettingKey<String> = SettingKey.FORWARDING_VIDEO_TARGET_UNCONDITIONAL
        videoStatusUnconditional.dataSource = ListItemOption.ForwardingStatusSource(videoStatusUnconditionalKey,
            videoTargetUnconditionalKey, unconditionalForwardingKey,
            SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO)
        list.add(videoStatusUnconditional)
        val videoTargetUnconditional = TextItem("settings_call_forwarding_video_target_unconditional")
        videoTargetUnconditional.isEditable = true
        WmcApplication.initialized
        videoTargetUnconditional.dialogText =
            COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message)
        videoTargetUnconditional.availabilityCriteria = FeaturePredicates(1)
        videoTargetUnconditional.dataSource =
            TextItem.TargetSource(videoTargetUnconditionalKey, videoStatusUnconditionalKey)
        list.add(videoTargetUnconditional)

        // The remaining video forwarding pairs come from static factory methods instead of being
        // built inline.
        list.add(SettingsFactory.createVideoForwardingNotReachableStatus())
        list.add(SettingsFactory.createVideoForwardingNotReachableTarget())
        list.add(SettingsFactory.createVideoForwardingNotRegisteredStatus())
        list.add(SettingsFactory.createVideoForwardingNotRegisteredTarget())
        list.add(SettingsFactory.createVideoForwardingBusyStatus())
        list.add(SettingsFactory.createVideoForwardingBusyTarget())
        list.add(SettingsFactory.createVideoForwardingNoAnswerStatus())
        list.add(SettingsFactory.createVideoForwardingNoAnswerTarget())

        // The status check setting carries only availability criteria, with no data source or
        // enabled criteria set here.
        val unconditionalCheckStatus = StatusCheckSetting("call_forwarding_sscode_unconditional_check_status")
        val checkStatusCriteria = StatusCheckPredicates(1)
        unconditionalCheckStatus.availabilityCriteria = checkStatusCriteria
        list.add(unconditionalCheckStatus)

        list.add(SettingsFactory.createForwardingSsCodeSetting())
        list.add(SettingsFactory.createForwardingSsCodeStatus())
        list.add(SettingsFactory.createIncomingBarringCode())
        list.add(SettingsFactory.createIncomingBarringCheck())
        list.add(SettingsFactory.createIncomingBarringStatus())
        list.add(SettingsFactory.createIncomingUnconditionalBarringCode())
        list.add(SettingsFactory.createIncomingUnconditionalBarringCheck())
        list.add(SettingsFactory.createIncomingUnconditionalBarringStatus())
        list.add(SettingsFactory.createIncomingRoamingBarringCode())
        list.add(SettingsFactory.createIncomingRoamingBarringCheck())
        list.add(SettingsFactory.createIncomingRoamingBarringStatus())
        list.add(SettingsFactory.createOutgoingBarringCode())
        list.add(SettingsFactory.createOutgoingBarringCheck())
        list.add(SettingsFactory.createOutgoingBarringStatus())
        list.add(SettingsFactory.createOutgoingUnconditionalBarringCode())
        list.add(SettingsFactory.createOutgoingUnconditionalBarringCheck())
        list.add(SettingsFactory.createOutgoingUnconditionalBarringStatus())
        list.add(SettingsFactory.createOutgoingInternationalBarringCode())
        list.add(SettingsFactory.createOutgoingInternationalBarringCheck())
        list.add(SettingsFactory.createOutgoingInternationalBarringStatus())
        list.add(SettingsFactory.createOutgoingInternationalExceptHomeBarringCode())
        list.add(SettingsFactory.createOutgoingInternationalExceptHomeBarringCheck())
        list.add(SettingsFactory.createOutgoingInternationalExceptHomeBarringStatus())
        list.add(SettingsFactory.createPrivacySetting1())
        list.add(SettingsFactory.createPrivacySetting2())
        list.add(SettingsFactory.createPrivacySetting3())
        list.add(SettingsFactory.createPrivacySetting4())
        list.add(SettingsFactory.createPrivacySetting5())
        list.add(SettingsFactory.createPrivacySetting6())
        list.add(SettingsFactory.createPrivacySetting7())
        list.add(SettingsFactory.createPrivacySetting8())
        list.add(SettingsFactory.createPrivacySetting9())
        list.add(SettingsFactory.createPrivacySetting10())
        list.add(SettingsFactory.createPrivacySetting11())
        list.add(SettingsFactory.createPrivacySetting12())
        list.add(SettingsFactory.createPrivacySetting13())

        val resetPrivacyKey: SettingKey<Void> = SettingKey.RESET_PRIVACY
        val resetPrivacy = ButtonSetting("setting_reset_privacy")
        resetPrivacy.dataSource = ResetSettingsHandler(R.string.setting_header_privacy,
            R.string.dialog_settings_reset_title, R.string.dialog_settings_reset_message, resetPrivacyKey)
        list.add(resetPrivacy)

        // Some of these are static SettingsFactory methods and others are called on the factory
        // instance; only the instance calls depend on the lazily created factory above.
        list.add(SettingsFactory.createNotificationSetting1())
        list.add(SettingsFactory.createNotificationSetting2())
        list.add(factory.createNotificationSetting3())
        list.add(SettingsFactory.createNotificationSetting4())
        list.add(factory.createNotificationSetting5())
        list.add(factory.createNotificationSetting6())
        list.add(SettingsFactory.createNotificationSetting7())
        list.add(SettingsFactory.createNotificationSetting8())
        list.add(SettingsFactory.createNotificationSetting9())
        list.add(factory.createNotificationSetting10())
        list.add(factory.createNotificationSetting11())
        list.add(SettingsFactory.createNotificationSetting12())
        list.add(factory.createNotificationSetting13())
        list.add(SettingsFactory.createNotificationSetting14())
        list.add(SettingsFactory.createNotificationSetting15())
        list.add(factory.createNotificationSetting16())
        list.add(factory.createNotificationSetting17())
        list.add(factory.createNotificationSetting18())
        list.add(factory.createNotificationSetting19())
        list.add(factory.createNotificationSetting20())

        val resetNotificationsKey: SettingKey<Void> = SettingKey.RESET_NOTIFICATIONS
        val resetNotifications = ButtonSetting("setting_reset_notifications")
        resetNotifications.dataSource = ResetSettingsHandler(0, R.string.setting_reset_notifications_dialog_title,
            R.string.setting_reset_notifications_dialog_message, resetNotificationsKey)
        list.add(resetNotifications)

        list.add(factory.createGeneralSetting1())
        list.add(factory.createGeneralSetting2())
        list.add(factory.createGeneralSetting3())
        list.add(factory.createGeneralSetting4())
        list.add(SettingsFactory.createGeneralSetting5())
        list.add(SettingsFactory.createGeneralSetting6())
        list.add(SettingsFactory.createGeneralSetting7())
        list.add(SettingsFactory.createGeneralSetting8())
        list.add(factory.createGeneralSetting9())
        list.add(SettingsFactory.createGeneralSetting10())
        list.add(SettingsFactory.createGeneralSetting11())
        list.add(SettingsFactory.createGeneralSetting12())
        list.add(SettingsFactory.createGeneralSetting13())
        list.add(SettingsFactory.createGeneralSetting14())
        list.add(SettingsFactory.createGeneralSetting15())
        list.add(SettingsFactory.createGeneralSetting16())
        list.add(SettingsFactory.createGeneralSetting17())
        list.add(SettingsFactory.createGeneralSetting18())
        list.add(SettingsFactory.createGeneralSetting19())
        list.add(SettingsFactory.createGeneralSetting20())
        list.add(SettingsFactory.createGeneralSetting21())
        list.add(SettingsFactory.createGeneralSetting22())
        list.add(SettingsFactory.createGeneralSetting23())
        list.add(SettingsFactory.createGeneralSetting24())
        list.add(SettingsFactory.createGeneralSetting25())
        list.add(SettingsFactory.createGeneralSetting26())
        list.add(SettingsFactory.createGeneralSetting27())
        list.add(SettingsFactory.createGeneralSetting28())
        // One slot setting is created for slot 0 and one for slot 1.
        list.add(SettingsFactory.createSlotSetting(0))
        list.add(SettingsFactory.createSlotSetting(1))
        list.add(factory.createGeneralSetting29())
        list.add(SettingsFactory.createGeneralSetting30())
        list.add(SettingsFactory.createGeneralSetting31())
        list.add(SettingsFactory.createGeneralSetting32())
        list.add(factory.createGeneralSetting33())
        list.add(SettingsFactory.createGeneralSetting34())
        list.add(factory.createGeneralSetting35())
        list.add(SettingsFactory.createGeneralSetting36())
        list.add(SettingsFactory.createGeneralSetting37())
        list.add(SettingsFactory.createGeneralSetting38())

        // A definition without criteria is marked available here, while one with criteria keeps
        // its current isAvailable until updateActiveState recomputes it during a rebuild. Every
        // definition is then merged through registerSetting, whatever its availability.
        for (setting in list) {
            val criteria = setting.availabilityCriteria
            if (criteria == null) {
                setting.isAvailable = criteria == null || criteria.isMet()
            }
            registerSetting(setting)
        }
        // Elapsed time is measured from startTime, so it covers building and registering the
        // definitions but not the indexing and binding before them.
        AppLog.debug("SettingsManager", "setSettings",
            "rebuildAppSettings time=" + (System.currentTimeMillis() - startTime) + "ms")
    }

    /**
     * An empty id returns the whole filtered tree. An unknown id logs an error and returns an
     * empty list, and so does an id that is indexed but was filtered out as inactive. A non-group
     * id logs an InvalidSettingException. Otherwise the result is the children list of the node
     * found in the copy, not of the live node.
     */
    fun getGroupSettings(settingId: String): MutableList<BaseSetting> {
        if (TextUtils.isEmpty(settingId)) {
            return copySettings()
        }
        if (!this.settingsMap.containsKey(settingId)) {
            AppLog.error(SettingNotFoundException(StringUtil.concat("Setting not found: ", settingId)))
            return ArrayList(0)
        }
        val findSettingIn = findSettingIn(settingId, copySettings())
        if (findSettingIn == null) {
            return ArrayList(0)
        }
        val type = findSettingIn.type
        if (!type.isGroup) {
            AppLog.error(InvalidSettingException("Invalid setting: Expected a group setting. SettingType found: $type"))
            return ArrayList(0)
        }
        return (findSettingIn as SettingGroup).children
    }

    /**
     * Neither the value nor the key is consulted; any change of a preference this object listens
     * to leads to a full rebuild.
     */
    override fun onPreferenceChanged(value: Any?, key: String) {
        rebuildAppSettings()
    }

    /**
     * Any SIM slot change, whatever slot information it carries, leads to a full rebuild.
     */
    override fun onSIMSlotChanged(slotInfo: SIMSlotInfo) {
        rebuildAppSettings()
    }

    override fun onStateChanged(state: ControlManagerImpl.ControlStatus) {
        AppLog.debug("SettingsManager", "onStateChanged", "State=$state")
        // Nothing is scheduled while the control manager is not activated, whatever state was
        // passed in.
        if (!(ControlManager.getInstance() as ControlManagerImpl).isActivated()) {
            return
        }
        // The work runs as a task handed to TaskScheduler instead of on the caller's thread, and
        // the task name ties its log output to this method.
        val taskBuilder = StrandTask.TaskBuilder("SettingsManager" + ".onStateChanged")
        taskBuilder.executionMode = 1
        taskBuilder.threadType = 1
        val runnable = ActionRunnable4(this, 6)
        taskBuilder.runnable = runnable
        TaskScheduler.schedule(taskBuilder)
    }

    /**
     * Exits until a comlib configuration has arrived. After that it recomputes availability across
     * the stored tree, creates the centralized sync manager on the first pass, counts the rebuild
     * and notifies the listeners, in that order.
     */
    fun rebuildAppSettings() {
        if (!hasComlibConfig) {
            AppLog.debug("SettingsManager", "rebuildAppSettings",
                "Ignoring update, we still don't have a comlib config")
            return
        }

        // Availability is updated before the listeners are notified, so a listener that reads
        // settings during the callback sees the new state.
        updateActiveState(this.settings)
        val scope = SettingsSyncScope.INSTANCE
        // Double-checked creation under lock: the sync runtime is started first, then an observer
        // is created when registerSettings did not create one, and the manager is built with a
        // client that refers to this object and that observer.
        if (centralizedManager == null) {
            synchronized(lock) {
                if (centralizedManager == null) {
                    SyncRuntime.ensureStarted(scope)
                    if (settingsObserver == null) {
                        settingsObserver = SettingsObserver(this)
                    }
                    centralizedManager = CentralizedSettingsManager(SettingsSyncClient(this, settingsObserver))
                    centralizedManager!!.callback = this
                }
            }
        }
        // The counter goes up only on rebuilds that pass the configuration check, so the first
        // ignored calls leave updateId unchanged.
        this.rebuildCount++
        for (next in this.settingsListeners) {
            next.onSettingsChanged()
        }
    }

    // Drops settings that are not active and then any group left without children
    fun filterSettings(list: MutableList<BaseSetting>) {
        val iterator = list.iterator()
        // Each group's children are filtered before this level calls removeEmptyGroups, so a group
        // that filtering leaves empty is dropped. For example, a group with leaves A unbound and B
        // bound, offered and visible keeps only B; if B were unbound too, the group would become
        // empty and be removed.
        while (iterator.hasNext()) {
            val setting = iterator.next()
            if (!isSettingActive(setting, true)) {
                iterator.remove()
                continue
            }
            if (setting.type.isGroup) {
                filterSettings((setting as SettingGroup).children)
            }
        }
        removeEmptyGroups(list)
    }

    /**
     * Depth-first and pre-order, so a group is indexed before its children and the first entry for
     * an id is the first one met in tree order. ArrayList(1) fits the common case of one node per
     * id and grows when an id repeats.
     */
    fun indexSettings(list: List<BaseSetting>) {
        val it = list.iterator()
        while (it.hasNext()) {
            val baseSetting = it.next()
            val str = baseSetting.id

            var mutableListSetting = this.settingsMap[str]
            if (mutableListSetting == null) {
                mutableListSetting = ArrayList(1)
                this.settingsMap[str] = mutableListSetting
            }
            mutableListSetting.add(baseSetting)

            if (baseSetting.type.isGroup) {
                indexSettings((baseSetting as SettingGroup).children)
            }
        }
    }

    fun syncSettings(vararg settingsNetworkIds: NetworkSettingId) {
        AppLog.debug("SettingsManager", "syncSettings", "settingsNetworkIds= " + Arrays.toString(settingsNetworkIds))
        // Nothing is synced before the centralized manager exists, that is, before the first
        // rebuild after a comlib configuration; the ids are only logged.
        if (this.centralizedManager != null) {
            val manager = this.centralizedManager!!
            CentralizedSettingsManager.launchWithDefaults(manager, null, null,
                SyncUnsyncedSettingsAction(settingsNetworkIds, manager), 3)
        }
    }

    // Replaces every declared copy of the setting with a merged duplicate of the given definition
    fun registerSetting(settingItem: BaseSetting) {
        val settingId = settingItem.id
        // An empty id is reported and skipped. An id with no declared node, or with an empty list,
        // is logged and skipped, so a definition can only refine a setting already present in the
        // declared tree.
        if (TextUtils.isEmpty(settingId)) {
            Logger2.report("Setting ID must not be empty")
            return
        }
        if (!this.settingsMap.containsKey(settingId)) {
            AppLog.error(SettingNotFoundException(
                StringUtil.concat("A setting declaration is missing on app_settings: ", settingId)))
            return
        }
        val settingsGroup = this.settingsMap[settingId]
        if (settingsGroup!!.isEmpty()) {
            AppLog.error(SettingNotFoundException(StringUtil.concat("Setting not found: ", settingId)))
            return
        }
        // Each declared node with this id is handled on its own: a node of a different type is
        // logged and left as it is. For a matching node, a fresh duplicate of the definition
        // absorbs that node's declared data through mergeFrom, so an id declared in two groups
        // yields two separate merged nodes.
        for (index in settingsGroup.indices) {
            val setting = settingsGroup[index]
            if (setting.type != settingItem.type) {
                AppLog.error(InvalidSettingException(
                    "Invalid setting: Different type of settings found ($setting versus $settingItem)"))
            } else {
                val merged = settingItem.duplicate()
                merged.mergeFrom(setting)
                // Only visible merged settings with a non-empty key are put into settingsKeyMap; a
                // later one with the same key overwrites the earlier entry.
                if (merged.isVisible && !TextUtils.isEmpty(merged.key)) {
                    this.settingsKeyMap[merged.key] = merged
                }
                settingsGroup[index] = merged
                // The swap is by identity with the old node, so the index entry and the tree refer
                // to the same merged object afterwards. The result of replaceSetting is not
                // checked.
                replaceSetting(this.settings, setting, merged)
            }
        }
    }

    /** The listeners of the settings: told of each rebuild, and of each setting by its id. */
    val listeners: SettingsListenerRegistry = SettingsListenerRegistry(settingsListeners)

    /** The declared value of the setting (same as [getSetting]). */
    open fun <T> get(key: SettingKey<T>): T = getSetting(key)

    /** The value of the setting (same as [getSettingValue]). */
    open fun <T> getValue(key: SettingKey<T>): T = getSettingValue(key)

    /** The settings shown under the group [parentId] (same as [getGroupSettings]). */
    fun getVisibleSettings(parentId: String?): MutableList<BaseSetting> = getGroupSettings(parentId ?: "")

    /** Every visible setting under the group [parentId] (same as [getChildSettings]). */
    fun getAllSettings(parentId: String?): ArrayList<BaseSetting> = getChildSettings(parentId ?: "")

    /** The id of the group that holds [settingId] (same as [findSettingId]). */
    fun getParentId(settingId: String): String? = findSettingId(settingId)

    /** Whether [settingId] is a top-level entry (same as [containsSetting]). */
    fun isTopLevel(settingId: String?): Boolean = settingId != null && containsSetting(settingId)

    /** The preference the value of the setting [settingId] is kept under. */
    fun resolveKey(settingId: String): String = SettingsBackend.preferenceOf(settingId)

    /** Same as [resolveKey]. */
    fun keyFor(settingId: String): String = resolveKey(settingId)

    /** The on/off value kept under [preference], or [defaultValue] when none is kept. */
    fun getBoolean(preference: String, defaultValue: Boolean): Boolean = SettingsBackend.getBoolean(preference, defaultValue)

    /** The number of the last rebuild (same as [rebuildCount]). */
    val updateId: Int
        get() = rebuildCount

    /** Resets the synchronisation state of the settings and rebuilds them. */
    fun reset() {
        // When the manager does not exist yet, only the rebuild runs, and that rebuild may then
        // create the manager.
        centralizedManager?.reset()
        rebuildAppSettings()
    }

    companion object {

        @JvmStatic
        fun collectVisible(arrayList: ArrayList<BaseSetting>, collection: List<BaseSetting>) {
            val it: Iterator<BaseSetting> = collection.iterator()
            while (it.hasNext()) {
                val baseSetting = it.next()
                if (baseSetting.type.isGroup) {
                    collectVisible(arrayList, (baseSetting as SettingGroup).children)
                    continue
                }
                if (baseSetting.isVisible) {
                    arrayList.add(baseSetting)
                }
            }
        }

        @JvmStatic
        fun findGroupContaining(list: List<BaseSetting>, settingId: String, parentGroup: SettingGroup?): SettingGroup? {
            val it: Iterator<BaseSetting> = list.iterator()
            while (it.hasNext()) {
                val baseSetting = it.next()
                if (baseSetting.id == settingId) {
                    return parentGroup
                }
                if (baseSetting.type.isGroup) {
                    val group = baseSetting as SettingGroup
                    val found = findGroupContaining(group.children, settingId, group)
                    if (found != null) {
                        return found
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun findSettingIn(settingId: String, list: List<BaseSetting>): BaseSetting? {
            for (setting in list) {
                if (setting.id == settingId) {
                    return setting
                }
                if (setting.type.isGroup) {
                    val found = findSettingIn(settingId, (setting as SettingGroup).children)
                    if (found != null) {
                        return found
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun defaultValue(key: SettingKey<*>, setting: BaseSetting): Any {
            val type: SettingType = setting.type
            // Dispatches on the ordinal like getSettingValue, but only ordinals 2 and 3 have a
            // default here; every other type throws.
            when (type.ordinal) {
                0, 1, 4, 5, 6, 7, 8, 9, 10, 11 ->
                    throw InvalidSettingException("Setting does not have default value: $key")
                2 -> {
                    val defaultValue = (setting as BooleanSetting).defaultValue
                    // A missing boolean default falls back to the key's declared value, else false.
                    return defaultValue ?: key.defaultValue as? Boolean ?: false
                }
                3 -> {
                    val listSetting = setting as ListSetting<*>
                    val defaultIndex = listSetting.defaultIndex
                    // A missing default index falls back to the key's declared value, else to 0, so
                    // an empty values list throws out of bounds.
                    val index = defaultIndex ?: listSetting.values.indexOf(key.defaultValue).coerceAtLeast(0)
                    // For example, with values [0, 1, 2] and no defaultIndex, a key default of 2
                    // gives index 2 and returns 2, while a key default of 7 is not found, gives -1
                    // coerced to 0, and returns 0. A declared defaultIndex outside the list throws
                    // as well.
                    return listSetting.values[index] as Any
                }
                else -> throw UnsupportedOperationException("Unsupported setting type=$type")
            }
        }

        @JvmStatic
        fun buildDestinations(navController: NavController, settingGroup: SettingGroup): ArrayList<NavDestination> {
            val arrayList = ArrayList<NavDestination>()
            var createDestination: FragmentNavigator.Destination? = null
            if (settingGroup.type == SettingType.COLLECTION) {
                createDestination = navController.navigatorProvider
                    .getNavigator(FragmentNavigator::class.java)
                    .createDestination()
                // A group typed COLLECTION has to be a CollectionSetting, otherwise the cast
                // throws. The destination id is the view id generated when the setting was
                // defined.
                createDestination.id = (settingGroup as CollectionSetting).destinationId
                createDestination.setClassName(SettingsListFragment::class.java.name)
                createDestination.label = settingGroup.id
                // As NavArgument defaults, the group id and the flag are supplied when the
                // destination is opened without explicit arguments.
                createDestination.addArgument(
                    "com.ixvano.android.msg.intent.extra.EXTRA_SETTINGS_PARENT_ID",
                    NavArgument.Builder().setType(NavType.StringType).setDefaultValue(settingGroup.id).build())
                createDestination.addArgument(
                    "com.ixvano.android.msgintent.extra.FROM_NAV_CONTROLLER",
                    NavArgument.Builder().setType(NavType.BoolType)
                        .setDefaultValue(java.lang.Boolean.TRUE).build())
            }
            for (child in settingGroup.children) {
                if (child is SettingGroup) {
                    val childDestinations: ArrayList<NavDestination> = buildDestinations(navController, child)
                    arrayList.addAll(childDestinations)
                    // The action id equals the destination id of the first destination in the
                    // child group's subtree, so that id can be used to navigate from this
                    // destination to the child's screen.
                    if (createDestination != null && childDestinations.isNotEmpty()) {
                        val existingId = childDestinations[0].id
                        createDestination.putAction(existingId, existingId)
                    }
                }
            }
            if (createDestination != null) {
                // The group's own destination is inserted at the front, after its descendants have
                // been added, so the first element is always this group's destination when it has
                // one.
                arrayList.add(0, createDestination)
            }
            return arrayList
        }

        // Recomputes availability of visible settings and notifies their view when it changes
        @JvmStatic
        fun updateActiveState(list: List<BaseSetting>) {
            for (setting in list) {
                if (setting.isVisible) {
                    val wasAvailable = setting.isAvailable
                    val criteria = setting.availabilityCriteria
                    // A setting without criteria counts as available. For example, a visible
                    // setting with isAvailable false whose criteria now reports met becomes
                    // available, and if it has a view, the view receives onEnabledChanged with
                    // isEnabled(). A hidden setting keeps its old availability, but its children
                    // are still visited.
                    val available = criteria == null || criteria.isMet()
                    setting.isAvailable = available
                    if (wasAvailable != available && setting.getView() != null) {
                        setting.getView()!!.onEnabledChanged(setting.isEnabled())
                    }
                }
                if (setting.type.isGroup) {
                    updateActiveState((setting as SettingGroup).children)
                }
            }
        }

        @JvmStatic
        fun removeEmptyGroups(list: MutableList<BaseSetting>) {
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val setting = iterator.next()
                if (setting.type.isGroup) {
                    val group = setting as SettingGroup
                    if (group.children.isEmpty()) {
                        iterator.remove()
                        continue
                    }
                    removeEmptyGroups(group.children)
                }
            }
        }

        @JvmStatic
        fun replaceSetting(list: MutableList<BaseSetting>, baseSetting: BaseSetting, baseSetting2: BaseSetting): Boolean {
            for (i in list.indices) {
                val baseSettingItem: BaseSetting = list[i]
                if (baseSettingItem === baseSetting) {
                    list[i] = baseSetting2
                    return true
                }
                if (baseSettingItem.type.isGroup &&
                    replaceSetting((baseSettingItem as SettingGroup).children, baseSetting, baseSetting2)) {
                    return true
                }
            }
            return false
        }
    }
}
