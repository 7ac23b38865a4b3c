/*
 * Serves two callbacks through one class whose three untyped fields are read differently by each
 * method. onHistorySaved treats them as the owning chat details fragment and the archive and
 * notepad file paths, checks which exported files have content and offers those files to other
 * apps through a share chooser. sendQuickReply treats them as the peer URI, a Context and the
 * reply text, picks SMS or the other transport from the latched and resolved tech, and either
 * sends directly or opens the chat screen. The constructor arguments must match the method that
 * will be called, or the casts throw ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.ixvano.android.msg.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.ArrayList;

public final class ChatNotificationCallback implements HistoryAPI.HistorySavedCallback {
    /**
     * Read as the owning ChatDetailsBaseFragment in onHistorySaved and as the peer URI in
     * sendQuickReply.
     */
    public final Object uri;
    /**
     * Read as the archive FileStorePath in onHistorySaved and as the Context in sendQuickReply.
     */
    public final Object context;
    /**
     * Read as the notepad FileStorePath in onHistorySaved and as the reply text in sendQuickReply.
     */
    public final Object text;

    public ChatNotificationCallback(Object uri, Object context, Object text) {
        this.uri = uri;
        this.context = context;
        this.text = text;
    }

    @Override
    public void onHistorySaved(boolean saved) {
        // The owner supplies the log tag, the progress dialog, the activity that starts the
        // chooser and the handler that runs failure runnables.
        ChatDetailsBaseFragment owner = (ChatDetailsBaseFragment) this.uri;
        WmcDialogHelper.show(owner, "com.ixvano.android.msg.CHAT_DETAILS_COMPRESSING_DATA");
        LogHelper.log("success=", owner.logTag, "exportConversationHistory.runnable.saveChat",
                saved);

        // Checked after the dialog is shown: a failed save, or an owner that is no longer active,
        // ends here with the failure runnable posted to the owner, before its activity is used.
        if (!saved || !ActivityStateChecker.isActive(owner))
        {
            AppLog.info(owner.logTag, "exportConversationHistory.runnable.saveChat", "Operation failed");
            owner.post(new SaveFailedRunnable(owner, (0)));
            return;
        }

        String files[];
        FileStorePath archiveName = (FileStorePath) this.context;
        // A size of zero or less counts as no file; for example, a 0-byte archive with a 120-byte
        // notepad leaves files holding only the notepad path.
        boolean archiveEmpty = (FilePathUtils.getSize(archiveName) <= 0L);
        FileStorePath notepadName = (FileStorePath) this.text;
        boolean notepadEmpty = (FilePathUtils.getSize(notepadName) <= 0L);

        if(!archiveEmpty && !notepadEmpty){
            files = new String[] {
                    FileStore.fullpath(archiveName), FileStore.fullpath(notepadName)};
        }else if(!archiveEmpty)
            files = new String[] {FileStore.fullpath(archiveName)};
        else if(!notepadEmpty){
            files = new String[] {
                    FileStore.fullpath(notepadName)
            };
        } else {
            // Having nothing to share is reported through the same failure runnable as a failed
            // save.
            AppLog.info(owner.logTag, "exportConversationHistory.runnable.saveChat", "None of the files were created");
            owner.post(new SaveFailedRunnable(owner, (0)));
            return;
        }

        Context curActivity;
        curActivity = owner.getActivity();
        AppBackupProvider.getInstance().getClass();
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND_MULTIPLE");
        // Each full path becomes a shareable URI from FileUriProvider, and the same list is used
        // for both the stream extra and the clip data.
        ArrayList uris = new ArrayList<>();
        for (String file : files) {
            uris.add(FileUriProvider.instance.getUri(file, null));
        }
        sendIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
        // The read grant applies to the URIs in the clip data, so the app picked in the chooser
        // can open the files.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.setType("application/zip|text/*");
        sendIntent.setClipData(IntentCreator.createClipData("application/zip|text/*", uris));
        Intent intent = Intent.createChooser(sendIntent, owner.getString(R.string.chat_export_conversation));
        curActivity.startActivity(intent);
    }

    /**
     * With the flag false the reply is not sent here; the chat screen opens with the text, SMS off
     * and slot -1. With it true, the transport and SIM are resolved and the message is sent,
     * unless a step needs the user, in which case the chat screen opens instead and nothing is
     * sent.
     */
    public void sendQuickReply(boolean checkSwitchSmsOnLatchedTechUnsupported) {
        URI uri = (URI) this.uri;
        AppLog.debug("ChatNotificationUtils", "handleQuickReplyMessage.checkSMSLatchingState",
                "Quick Reply URI =" + uri + " have latched handled");
        Context context = (Context) this.context;
        String text = (String) this.text;

        if (checkSwitchSmsOnLatchedTechUnsupported) {
            int[] techTypeValues = ChatNotificationUtils.techTypeValues;
            AppLog.debug("TechUtils", "getUserPersistedTechPreference", "user tech preference is not persistent");
            // Latching maps to tech 1 when SmsLatchingController reports the URI cancelable, else
            // 0; only tech 1 yields a preferred tech, which is then passed to resolveTech.
            int latchedTech = SmsLatchingController.getInstance().isCancelable(uri) ? 1 : 0;
            IntLogHelper.log(latchedTech, "latching tech=", "ChatNotificationUtils", "getPreferredTech");
            TechPreference preferredTech = latchedTech != 0 ? new TechPreference(latchedTech, 0) : null;
            TechPreference tech = FileTransferTechUtils.resolveTech(FileTransferTechUtils.getTech(uri, null, false),
                    preferredTech);
            AppLog.debug("ChatNotificationUtils", "handleSingleChatMessage", "peerUri=" + uri + " | Tech=" + tech + "| PreferredTech=" + preferredTech);

            // Tech type 1 is SMS
            int techType = tech.type;
            boolean useSms = (techType == 1);

            // A latched preference forces option 1, which keeps useSms as resolved; otherwise the
            // option comes from the URI and tech type. For example, with no latch and
            // resolveOption returning 0, useSms becomes false even when the resolved tech is SMS.
            final int switchToSMSServiceLostOption = preferredTech != null ? 1 : ChatNotificationUtils.resolveOption(uri, techType);
            switch (switchToSMSServiceLostOption) {
                case 0:
                    AppLog.debug("ChatNotificationUtils", "handleSingleChatMessage", "Option for switch to sms on service lost is force RCS use");
                    useSms = false;
                    break;
                case 1:
                    break;
                // Option 2 leaves the choice to the chat screen, flagged with the service-lost
                // extra, and sends nothing.
                case 2:
                    AppLog.debug("ChatNotificationUtils", "handleSingleChatMessage", "Option for switch to sms on service lost required");
                    AppBackupProvider.getInstance().getClass();
                    Intent chatIntent = IntentCreator.createChatIntent(context,
                            uri,
                            useSms,
                            text,
                            -1,
                            true);
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chatIntent.putExtra("com.ixvano.android.msgintent.extra.EXTRA_SWITCH_SMS_SERVICE_LOST", true);
                    context.startActivity(chatIntent);
                    return;
                // An unknown option is logged as an exception and falls through with useSms
                // unchanged.
                default:
                    AppLog.logException(new IllegalArgumentException(DialogMessageFormatter.format((switchToSMSServiceLostOption), "Invalid switch to sms on service lost option=")));
                    break;
            }

            int simCardSlotId;
            if (useSms) {
                SIMSlotInfo simCardSlotInfo = COMLibApp.comLibInstance().apis().simManager().getActiveSIMSlotInfo();
                if ((simCardSlotInfo == null) ||
                        simCardSlotInfo.getSlotId() < 0 ||
                        simCardSlotInfo.getType() != SIMSlotInfo.SIMType.TYPE_HARD_SIM) {
                    // No usable SIM card, let the user choose the slot in the chat screen
                    AppLog.debug("ChatNotificationUtils", "handleSingleChatMessage", "Quick reply SIMCard identity not registered");

                    AppBackupProvider.getInstance().getClass();
                    Intent chatIntent = IntentCreator.createChatIntent(context,
                            uri,
                            useSms,
                            text, -1,
                            true);
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.SIM_SLOT_CHOOSER", true);
                    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_CONVERT_SMS_TO_MMS_SETTING_OPTION", 0);
                    context.startActivity(chatIntent);
                    return;
                }
                simCardSlotId = simCardSlotInfo.getSlotId();
                IntLogHelper.log(simCardSlotId, "Quick reply SIMCard identity on slot:", "ChatNotificationUtils",
                        "handleSingleChatMessage");

                // Even with a usable slot, sending needs the default SMS app check to pass;
                // otherwise the chat screen opens with the slot preselected and the last argument
                // false, and nothing is sent.
                if (ChatNotificationUtils.isNotDefaultSmsApp(context, tech.type == TechPreference.TYPE_XMS)) {
                    AppLog.warn("ChatNotificationUtils", "handleSingleChatMessage", "Quick reply not default sms app, cannot send the message");
                    AppBackupProvider.getInstance().getClass();
                    Intent chatIntent = IntentCreator.createChatIntent(context,
                            uri,
                            useSms,
                            text,
                            simCardSlotId,
                            false);
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(chatIntent);
                    return;
                }
            } else {
                // -1 stands for no SIM slot on the non-SMS path.
                simCardSlotId = -1;
            }
            // Reached only when useSms is false, or when a hard SIM slot was found and the default
            // SMS app check passed; the callback is told which transport was chosen.
            QuickReplySendCallback sendCallback = new QuickReplySendCallback(context, useSms);
            ChatNotificationUtils.sendMessage(uri, text, useSms, ChatNotificationUtils.getSimSubscription(), simCardSlotId, sendCallback);
        } else {
            AppLog.debug("ChatNotificationUtils", "handleQuickReplyMessage.checkSMSLatchingState",
                    "Quick Reply URI =" + uri + " send message");
            AppBackupProvider.getInstance().getClass();
            Intent chatIntent = IntentCreator.createChatIntent(context, uri, false, text, -1, false);
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chatIntent);
        }
    }
}
