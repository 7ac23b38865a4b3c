/*
 * Routes push background-time actions from the core library to app handlers by reason code,
 * logging the reason first.
 */
package unnamed;

import com.ixvano.android.msg.core.CoreUserInputService;
import com.ixvano.android.msg.notifications.NotificationHelper;
import com.dortatra.wcl.CoreUserInputInterface;

public final class UserInputServiceBridge extends CoreUserInputInterface {

    @Override
    public final void processPushBackgroundTimeAction(int reason) {

        IntValueLogger.log(reason, "reason=", "CoreUserInputImpl", "processPushBackgroundTimeAction");

        // Codes 0 and 2 go to CoreUserInputService. Code 1 requests attention unless the push
        // version is "3.0". Any other code does nothing.
        switch (reason) {
            case 0:
                CoreUserInputService.handleBackgroundAction(true);
                break;
            case 1:
                // Reason.REQUEST_ATTENTION
                if (ConfigManager.instance.getStringValue("/wcl/push/version", "2.0").equals("3.0")) {
                    AppLog.debug("CoreUserInputImpl", "processPushBackgroundTimeAction", "Reason.REQUEST_ATTENTION ignored, since comlib was handling a 3.0 push notification");
                } else {
                    NotificationHelper.requestAttention(false);
                }
                break;
            case 2:
                CoreUserInputService.handleRetrieveAction();
                break;
        }
    }
}
