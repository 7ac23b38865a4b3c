/*
 * Builds a dialog that offers one choice for each active call. Each choice shows that call's
 * avatar bitmap and description and carries the call's peer in its data. The dialog is created
 * first with an empty options list and filled in the loop. It is then handed to the owner fragment
 * inside TaskRunnable5 through postTask.
 */
package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R

class CallTransferRunnable(
    val owner: CallsOngoingActionsFragment,
    val avatarSource: ColorResolver,
    val participants: List<ActiveCall>,
) : Runnable {

    override fun run() {
        val fragment = owner
        val positiveBundle = DialogBundle(Bundle())
        val cancelBundle = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val options = ArrayList<WmcDialogOption>()
        val title = R.string.call_transfer_title.toString()
        val message = ""
        // The config is built before the loop so that each call can be appended to it with
        // addOption.
        val dialog = DialogConfig(
            "com.ixvano.android.msg.CALLS_TRANSFER_CALL_TO",
            true,
            true,
            false,
            title,
            message,
            false,
            buttons,
            options,
            positiveBundle,
            cancelBundle,
            null,
            null,
        )
        // With an empty participants list, the dialog is still posted, but it has no options.
        for (call in participants) {
            val avatarBuilder = AvatarRequest.Builder()
            val decoder = avatarSource
            avatarBuilder.size = decoder
            avatarBuilder.source = AvatarSourceFactory.create(call.getUri(), true)
            StyleHelper.applyStyle(R.attr.calls_avatar_style)
            val avatarRequest = AvatarRequest(avatarBuilder)
            // Pick the avatar loader according to the loader configuration
            val loader = if (!AvatarLoaderConfig.enabled) {
                DefaultAvatarLoader()
            } else if (AvatarLoaderConfig.alternate) {
                AlternateAvatarLoader()
            } else {
                StandardAvatarLoader()
            }
            // avatarSource is used both as the request's size and as the decoder, so the bitmap
            // matches the requested size.
            val bitmap = BitmapHelper.decode(loader.load(avatarRequest), decoder)
            val name: CharSequence = CallStartUiHelper.getCallDescription(call)
            val data = DialogBundle(Bundle())
            // The peer is stored in the choice's own data bundle, so a picked option identifies
            // its call.
            data.put("com.ixvano.android.msg.CALL_PEER", call.getPeer())
            val wmcId = IdGenerator.newId("toString(...)")
            val builder = ChoiceBuilder(wmcId)
            builder.setText(name.toString())
            builder.iconImage = bitmap
            builder.data = data
            dialog.addOption(builder)
        }
        // The dialog reaches the fragment only through this posted task.
        val finishedRunnable = TaskRunnable5(0, fragment, dialog)
        fragment.postTask(finishedRunnable)
    }
}
