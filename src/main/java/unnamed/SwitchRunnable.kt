/*
 * Runs one of several unrelated jobs on target, chosen by kind. Kinds 0 to 8 each have their own
 * branch. Any other value, negative ones included, falls to the SingleChatFragment branch. Each
 * branch casts target to the type it expects, and a mismatch throws ClassCastException when the
 * job runs. Branches share no state with one another; each one touches only its target, singletons
 * such as ControlManager and SettingsManager, and the dialog helper.
 */
package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.media.preview.PhotoPreviewActivity
import com.ixvano.android.msg.settings.SettingsManager
import com.dortatra.wcl.COMLibApp

class SwitchRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val manager = target as AnalyticsManagerImpl
                // The refresh runs before notifyChanged, so anything notified sees the refreshed
                // data.
                manager.refresh()
                manager.notifyChanged()
            }

            1 -> {
                val holder = target as FcdCacheHolder
                val tag = holder.tag
                AppLog.log(tag, "onCacheLoaded.runnable", "")
                val capabilities = holder.capabilities
                // A null list and an empty list are both skipped; only a non-empty cache is
                // converted and handed to handleCapabilities.
                if (!capabilities.isNullOrEmpty()) {
                    AppLog.log(tag, "onCacheLoaded.runnable", "FCD cache loaded handle")
                    holder.handleCapabilities(FcdCacheHolder.convertCapabilities(capabilities))
                }
                // Pending requests are processed only after the cached capabilities are applied,
                // and the cache-loaded notice goes out after both steps.
                holder.processPendingRequests()
                holder.notifyCacheLoaded()
                // Clearing the field drops the cached list once it has been used, so a second run
                // skips the handling step.
                holder.capabilities = null
            }

            2 -> {
                (target as PresenterView).refreshView()
            }

            3 -> {
                // The bare cast smart-casts target, which lets execute be called on it directly.
                target as BackgroundTask
                target.execute()
            }

            4 -> {
                val listener = target as HistoryEntriesListener
                (ControlManager.getInstance() as ControlManagerImpl).registerListener(listener)
                AppLog.log(
                    "HistoryManagerImpl",
                    "subscribeHistoryEvents",
                    "Subscribing for history entries changed events!"
                )
                // The same listener is registered with ControlManagerImpl and also subscribed to
                // entry-changed events from the library's history API.
                COMLibApp.comLibCoreInstance().apis().history().subscribeEventEntriesChanged(listener)
            }

            5 -> {
                (target as PendingActionRunner).runPendingActions()
            }

            6 -> {
                // Progress dialog shown while the photo is being processed
                val activity = target as PhotoPreviewActivity
                val bundle = DialogBundle(Bundle())
                val bundle1 = DialogBundle(Bundle())
                val buttons = ArrayList<DialogButton>()
                val items = ArrayList<DialogListItem>()
                val modelFactory = DefaultDialogModelFactory()
                modelFactory.text = R.string.processing_image.toString()
                val model = modelFactory.build()
                // This dialog has an empty title, an empty message and no buttons; the model built
                // above, which carries the processing text, is its only content.
                WmcDialogHelper.showDialog(
                    activity,
                    DialogConfig(
                        "com.ixvano.android.msg.CAMERA_PROCESSING_PHOTO",
                        true,
                        false,
                        false,
                        "",
                        "",
                        false,
                        buttons,
                        items,
                        bundle,
                        bundle1,
                        null,
                        model
                    )
                )
            }

            7 -> {
                (target as ProfileImagePreviewFragment).setupToolbar()
            }

            8 -> {
                val settings = target as LanguageSearchSettings
                // Only languages that pass the selected filter are kept, and each one is mapped to
                // its code in list order.
                val selectedLanguages = settings.languages
                    .asSequence()
                    .filter(LanguageSearchSettings.SelectedFilter.INSTANCE)
                    .map(LanguageSearchSettings.CodeMapper.INSTANCE)
                    .toList()

                val languagesString = settings.serializer.serialize(selectedLanguages)
                // Type 1 picks the chatbot key; any other value, such as 0 or 2, picks the sticker
                // key.
                val key = if (settings.type == 1) {
                    "chatbots_search_languages"
                } else {
                    "stickers_search_languages"
                }
                settings.preferences.putString(key, languagesString)

                val setting = if (settings.type == 1) {
                    (SettingsManager.getInstance() as SettingsManagerImpl).getSetting("setting_chatbots_use_languages_on_search")
                } else {
                    (SettingsManager.getInstance() as SettingsManagerImpl).getSetting("setting_stickers_use_languages_on_search")
                }

                // If no setting exists under that name, the serialized languages are still saved,
                // but no settings update is sent.
                if (setting != null) {
                    (SettingsManager.getInstance() as SettingsManagerImpl).updateSettings(
                        NetworkSettingId(null, setting.networkId)
                    )
                }
            }

            else -> {
                (target as SingleChatFragment).updateMessagingTech()
            }
        }
    }
}
