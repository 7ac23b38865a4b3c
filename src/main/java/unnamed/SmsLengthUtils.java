package unnamed;

import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.ixvano.android.msg.chats.sms.SMSPolicyHelper;
import com.ixvano.android.msg.settings.SettingsManager;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.sms.GsmCharset;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Utility class to perform actions that involves sms length measuring.
 */
public final class SmsLengthUtils
{
	/**
	 * Compute the maximum number of parts a sms can have, based on configuration.
	 *
	 * @return max number of sms parts
	 */
	public static int getMaxSmsParts()
	{
		// Multipart off gives 1 part; on gives 10.
		return !((SettingsStore) SettingsManager.getInstance()).get(SettingKey.MULTIPART_SMS).booleanValue() ? 1 : 10;
	}

	/**
	 * Calculates the number of sms needed to send a given message.
	 * Using {@link SmsMessage#calculateLength(CharSequence, boolean)} to evaluate
	 * the parts.
	 *
	 * @param messageText encoded text string.
	 *
	 * @return number of sms parts and the characters remaining in the last part.
	 */
	@NonNull
	public static int[] calculateSmsCount(@NonNull final String messageText)
	{
		// Evaluate with android method SmsMessage.calculateLength
		final int[] lengthInfo = SmsMessage.calculateLength(messageText, false);
		// Keeps the part count and the characters left in the last part from the platform result.
		final int[] bestCase = new int[] {lengthInfo[0], lengthInfo[2]};

		if (!FeatureFlags.isGsmCharCounterEnabled())
		{
			return bestCase;
		}

		int[] resultArray;
		// Evaluate with GsmCharset
		final GsmCharset.SMSCharCounter smsCharCounter = new GsmCharset.SMSCharCounter();
		smsCharCounter.reset(messageText);
		final Pair results = smsCharCounter.getGSMEncodingInfo();
		if (results == null)
		{
			// no encoding info, estimate it manually.
			resultArray = new int[2];
			final int TOP_SINGLE_SHORT_LIMIT = 70;
			final int TOP_SINGLE_LONG_LIMIT = 67;
			int textLength = messageText.length();
			int limit = TOP_SINGLE_SHORT_LIMIT;
			if (textLength > TOP_SINGLE_SHORT_LIMIT)
			{
				limit = TOP_SINGLE_LONG_LIMIT;
			}
			// Example: 150 characters exceeds 70, so the limit is 67; 150 % 67 = 16, giving 51
			// remaining and ceil(150/67) = 3 parts.
			int remaining = (limit - (textLength % limit));
			// An exact multiple of the limit reports 0 remaining instead of a full part.
			resultArray[1] = remaining == limit ? 0 : remaining;
			double count = textLength / (double) limit;
			resultArray[0] = (int) (count <= 1.0 ? 1.0 : Math.ceil(count));
		}
		else
		{
			resultArray = new int[]{(Integer) results.first, (Integer) results.second};
		}

		// Keep the result with the higher number of parts
		if (resultArray[0] < bestCase[0])
		{
			resultArray = bestCase;
		}
		return resultArray;
	}

	/**
	 * Check if a message (given to this method as an {@link String}) fits in
	 * the maximum number of sms parts
	 *
	 * @param text message string to check its composition.
	 *
	 * @return {@code true} if the message fits. {@code false} otherwise.
	 */
	public static boolean fitsInSingleSms(final String text)
	{
		// The maximum is never below one part.
		final int maxCount = getMaxSmsParts() > 1 ? getMaxSmsParts() : 1;
		return calculateSmsCount(text)[0] <= maxCount;
	}

	/**
	 * Check if need split the message in case of excede the max. number of parts that a SMS can
	 * have.
	 */
	public static boolean isSmsSplitRequired(String text)
	{
		// Conditions are checked in order, and the length calculation runs only when all earlier
		// ones pass.
		return ChatPeerUtils.getSmsMode() != 0
			&&  FeatureFlags.isSmsEnabled()
			&&  SMSPolicyHelper.getInstance().canSendSms(COMLibApp.getContext())
			&&  FeatureFlags.isSmsSplitEnabled()
			&& !TextUtils.isEmpty(text)
			&& !fitsInSingleSms(text);
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface SmsRetentionMarker {}
}
