package unnamed

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.FragmentActivity

/**
 * Makes the intents of the screens the call and chat screens open (contact picker, group chat
 * details, settings pages, camera...) and gives the app's file manager. The intents come from
 * [IntentCreator]; [getInstance] and its other names give the one factory.
 */
class CallsFactory private constructor() {

    /** The contact picker with [options]; [setDialog] shows it as a dialog. */
    fun createContactPickerIntent(activity: FragmentActivity?, options: ContactOptions?, setDialog: Boolean): Intent =
        IntentCreator.createContactPickerIntent(requireNotNull(activity) { "activity must not be null" }, options, setDialog)

    /** The details of the group chat [group], as [chatType] in [threadMode]. */
    fun createGroupChatDetailsIntent(activity: FragmentActivity?, group: CallGroup?, chatType: Int, threadMode: Int): Intent =
        IntentCreator.createGroupChatDetailsIntent(
            requireNotNull(activity) { "activity must not be null" }, requireNotNull(group) { "group must not be null" },
            chatType, threadMode
        )

    /** The list of the backups of the account. */
    fun createBackupListIntent(context: Context?): Intent =
        IntentCreator.createBackupListIntent(requireNotNull(context) { "context must not be null" })

    /** The device's settings of the mobile and wireless networks. */
    fun createNetworkSettingsIntent(): Intent =
        Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** The device's airplane mode settings. */
    fun airplaneModeSettingsIntent(): Intent = IntentCreator.createAirplaneModeSettingsIntent()

    /** The camera, to take a picture. */
    fun cameraCaptureIntent(activity: FragmentActivity?): Intent =
        IntentCreator.createCameraRecorderIntent(requireNotNull(activity) { "activity must not be null" }, 0)

    /** A chooser of the gallery apps to pick an image from, titled [title]. */
    fun galleryPickerIntent(title: String?): Intent = IntentCreator.createGalleryIntent(title)

    companion object {
        private val instance = CallsFactory()

        @JvmStatic
        fun getInstance(): CallsFactory = instance

        /** Same as [getInstance]. */
        @JvmStatic
        fun getIntentFactory(): CallsFactory = instance

        /** Same as [getInstance]. */
        @JvmStatic
        fun intentFactory(): CallsFactory = instance

        /** Same as [getInstance]. */
        @JvmStatic
        fun getIntentCreator(): CallsFactory = instance

        /** The folder the app writes its logs to (see [FileTransferUtils.getEntries]). */
        @JvmStatic
        fun getLogSource(): java.io.File = java.io.File(com.dortatra.wcl.COMLibApp.getContext().filesDir, "logs")

        /** The app's file manager. */
        @JvmStatic
        fun getFileManager(): FileManager = FileManagerProvider.getInstance()
    }
}
