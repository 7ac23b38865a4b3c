/*
 * Handles the result of a chatbot info lookup for an external intent receiver activity. On success
 * it builds a chatbot tab intent or chat intent carrying the stored text, attachment and JSON
 * response. It then either returns that intent as the activity result or starts it, and finishes
 * the activity in both cases. On error it either ends the task or shows an error dialog, depending
 * on finishOnFailure.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ixvano.android.msg.external.ExternalIntentReceiverActivity;
import com.ixvano.android.msg.utils.ConfigUtils;
import com.dortatra.wcl.URI;

public final class ChatbotStartCallback implements ChatbotInfoCallback
{
	public final ExternalIntentReceiverActivity activity;
	public final String responseJson;
	public final String text;
	public final String attachment;
	public final boolean finishOnFailure;

	public ChatbotStartCallback(final ExternalIntentReceiverActivity activity, final String responseJson, final String text, final String attachment, final boolean finishOnFailure)
	{
		this.activity = activity;
		this.responseJson = responseJson;
		this.text = text;
		this.attachment = attachment;
		this.finishOnFailure = finishOnFailure;
	}

	@Override
	public void onError(@NonNull final String serviceId, final int errorCode)
	{
		AppLog.logWithValue("Failed to retrieve chatbot info for serviceId: ", serviceId, activity.logTag,
			"startChatbotChat.onGetChatbotInformationFailed");
		if (finishOnFailure)
		{
			// Marks the task as not executed before reporting it finished, then returns so no
			// dialog is shown.
			activity.taskExecuted = false;
			activity.onTaskFinished();
			return;
		}

		ChatbotUtils.showErrorDialog(activity, activity, serviceId);
	}

	@Override
	public void onChatbotLoaded(@NonNull final Chatbot chatbot)
	{
		Logger.info(activity.logTag, "startChatbotChat.onGetChatbotInformationSuccess", "serviceId: " + chatbot.getServiceId());
		final URI uri = ChatbotsConverter.serviceIdToUri(chatbot.getServiceId());
		final Context context = activity.getApplicationContext();
		final boolean forcePOneOnOne = ConfigUtils.isChatbotTabEnabled();
		final Intent intent;
		if (forcePOneOnOne)
		{
			// Both intent variants get the same uri, text and attachment; only the tab variant
			// takes the extra true flag.
			intent = IntentFactory.createChatbotTabIntent(context, uri, text, attachment, 0, null, true);
		}
		else
		{
			intent = IntentFactory.createChatbotChatIntent(context, uri, text, attachment, 0, null);
		}

		// The JSON response is added after the variant is chosen, so either intent carries it.
		intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_JSON_RESPONSE", responseJson);

		if (activity.setResultRequested)
		{
			final int resultCode;
			// -1 is Activity.RESULT_OK, so the caller receives the intent as a successful result.
			resultCode = -1;
			activity.setResult(resultCode, intent);
		}
		else
		{
			// Decoration is applied only to an intent that is started, not to one returned as a
			// result.
			IntentDecorator.decorate(intent);
			activity.startActivityInternal(intent);
		}
		activity.finish();
	}
}
