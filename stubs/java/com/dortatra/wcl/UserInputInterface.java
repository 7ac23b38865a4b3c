// Stand-in for the COMLib SDK (not served by any registry): what the core asks of the user.
package com.dortatra.wcl;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.HashMap;
import java.util.List;

/**
 * The app implements these requests (provisioning dialogs, terms, one-time code) and answers each
 * through the callback that the core hands in.
 */
public abstract class UserInputInterface {

    public interface CellularNetworkAccessCallback {
        void doCellularNetworkAccessCallback(boolean allowAccess);
    }

    public interface MSISDNCallback {
        void doMSISDNCallback(boolean success, String msisdn);
    }

    public interface OTPCallback {
        void doOTPCallback(boolean success, String otp);
    }

    public interface PrimaryIdentityCallback {
        void doPrimaryIdentityCallback(boolean success, int identityType, String msisdn, ServiceProvider provider);
    }

    public interface SelectActiveSIMSlotCallback {
        void selectActiveSIMSlot(SIMSlotInfo slotInfo);
    }

    public interface TermsCallback {
        void doTermsCallback(boolean accepted);
    }

    public interface EndUserRequestCallback {
    }

    public interface PermissionCallback {
    }

    public abstract void cancelRequestCellularNetworkAccess();

    public abstract void cancelRequestMSISDN();

    public abstract void cancelRequestOTP();

    public abstract void cancelRequestPermission();

    public abstract void cancelRequestPrimaryIdentity();

    public abstract void cancelSelectActiveSIMSlot();

    public abstract void cancelShowTerms();

    public abstract void endUserAck(String id, String title, String message, String buttonTitle, boolean allowWifiOnly);

    public abstract void endUserNotification(String id, String title, String message, String buttonTitle);

    public abstract void endUserRequest(EndUserRequestCallback callback, String title, String message,
            String acceptButton, String rejectButton, boolean needPassword, int timeout);

    public abstract void requestCellularNetworkAccess(CellularNetworkAccessCallback callback);

    public abstract void requestMSISDN(MSISDNCallback callback, int msisdnRequestType);

    public abstract void requestOTP(OTPCallback callback, int otpRequestType);

    public abstract void requestPermission(PermissionCallback callback);

    public abstract void requestPrimaryIdentity(PrimaryIdentityCallback callback, List<ServiceProvider> providers,
            int identityRequestType);

    public abstract void selectActiveSIMSlot(SelectActiveSIMSlotCallback callback, List<SIMSlotInfo> slots);

    public abstract void showTerms(TermsCallback callback, String title, String message, boolean acceptButton,
            boolean rejectButton, int flags, HashMap<String, String> extraData, boolean cachedTerms);
}
