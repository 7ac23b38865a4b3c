package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.dortatra.wcl.GroupChatInfo

/**
 * Hands out the app's [IntentCreator] under the names its callers use, and builds the few intents
 * that callers ask of the provider itself (group chat from a COMLib group, share of one file,
 * content intent of a notification, camera result), each through [IntentCreator].
 */
object AppBackupProvider {

    /** The provider itself. */
    @JvmStatic
    fun getInstance(): AppBackupProvider = this

    @JvmStatic
    fun getIntentCreator(): IntentCreator = IntentCreator

    @JvmStatic
    fun getIntentFactory(): IntentCreator = IntentCreator

    @JvmStatic
    fun intentFactory(): IntentCreator = IntentCreator

    @JvmStatic
    fun intentCreator(): IntentCreator = IntentCreator

    @JvmStatic
    fun get(): IntentCreator = IntentCreator

    @JvmStatic
    fun create(): IntentCreator = IntentCreator

    @JvmStatic
    fun creator(): IntentCreator = IntentCreator

    @JvmStatic
    fun instance(): IntentCreator = IntentCreator

    @JvmStatic
    fun provide(): IntentCreator = IntentCreator

    /** Opens the chat screen of the given COMLib group (group chat, group MMS or broadcast). */
    fun groupChatIntent(activity: Activity?, info: GroupChatInfo): Intent {
        val context: Context = activity ?: com.dortatra.wcl.COMLibApp.getContext()
        return IntentCreator.createGroupChatIntent(context, CallGroupManager.getInstance().getCallGroup(info))
    }

    /**
     * Opens the chat screen of the app's group conversation [group]: a [CallGroup], or the one
     * [CallGroupManager] knows under its uri.
     */
    fun groupChatIntent(activity: Activity?, group: unnamed.GroupChatInfo): Intent {
        val context: Context = activity ?: com.dortatra.wcl.COMLibApp.getContext()
        val callGroup = group as? CallGroup ?: CallGroupManager.getInstance().getCallGroup(group.uri)
        return IntentCreator.createGroupChatIntent(context, requireNotNull(callGroup) { "unknown group ${group.uri}" })
    }

    /** A share chooser that hands one file, under its display name, to another app. */
    fun shareFilesToExternalApp(uri: Uri, fileName: String): Intent =
        IntentCreator.createSingleShareChooser(uri, fileName)

    /** What a tap on an app notification opens: the app's home screen. */
    fun createContentIntent(context: Context): Intent = IntentCreator.createGoAppHomeIntent(context)

    /** Returns the picture taken by the camera screen to the screen that asked for it. */
    fun setCameraPictureResult(fragment: Fragment, path: String) = IntentCreator.setCameraPictureResult(fragment, path)
}
