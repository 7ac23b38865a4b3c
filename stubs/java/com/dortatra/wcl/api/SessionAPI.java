// Stand-in for the COMLib SDK (not served by any registry): the account's registration, with a stand-in provisioning server.
package com.dortatra.wcl.api;

import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.ServiceProvider;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.UserInputInterface;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Registration of the account. An account that is not provisioned yet is provisioned first, by a
 * provisioning server that is a plain stand-in inside the engine: it asks the app for the phone
 * number ({@link UserInputInterface#requestMSISDN}), refuses a malformed one by asking again with
 * request type 1, then "sends by SMS" a one-time code it makes itself (delivered to the app as
 * the SMS User Consent broadcast of the SMS Retriever API) and asks for the code
 * ({@link UserInputInterface#requestOTP}), asking again with request type 1 after a wrong code.
 * An empty code goes back to asking for the number; a declined request ends provisioning with a
 * registration error. When the server has terms ({@link #injectTerms}), a matching code is
 * followed by the terms ({@link UserInputInterface#showTerms}), and rejected terms end provisioning
 * with a registration error. A server that serves several service providers
 * ({@link #injectServiceProviders}) asks for the number with its provider instead
 * ({@link UserInputInterface#requestPrimaryIdentity}), the provider's international prefix before
 * the number. Once the code matches (and the terms are accepted), the account is
 * provisioned for the rest of the process, also across account resets, and the session registers;
 * an account logged out by a reset only reports that it is not registered (see
 * {@link COMLibCore#resetAccount}).
 * Everything runs on the COMLib looper thread.
 */
public class SessionAPI {
    /** Told each time the registration state changes. */
    public interface EventRegistrationCallback {
        /**
         * @param code    the last registration response code, 0 when there is none
         * @param expires seconds until the registration expires, 0 when not registered
         */
        void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError error, int code,
                int expires);
    }

    private static final String TAG = "COMLib.Session";
    private static final String EVENT_REGISTRATION = "session.registration";
    private static final int REGISTRATION_EXPIRY_SECONDS = 3600;
    private static final int REQUEST_FIRST = 0;
    private static final int REQUEST_RETRY = 1;

    /** A phone number once visual separators are dropped: an optional '+' and 7 to 15 digits. */
    private static final Pattern MSISDN = Pattern.compile("\\+?[0-9]{7,15}");
    private static final Pattern SEPARATORS = Pattern.compile("[\\s\\-.()/]");

    // Names of the SMS Retriever API of Google Play services, which the app listens to.
    private static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    private static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    private static final String EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT";
    private static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    /** The permission Play services sends the broadcast under, which the app's receiver asks for. */
    private static final String SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";
    /** Action of the consent intent; it carries the SMS text, which consenting hands back. */
    private static final String ACTION_SMS_USER_CONSENT = "com.dortatra.wcl.action.SMS_USER_CONSENT";

    private final COMLib comLib;
    private final SecureRandom random = new SecureRandom();
    private volatile Session.SessionState state = Session.SessionState.REG_STATE_NOT_REGISTERED;

    // Provisioning state, used on the COMLib looper thread only.
    private boolean provisioning;
    private int request;
    private String pendingNumber;
    private String pendingCode;
    /** The title and text of the terms that the server asks the user to accept; null for none. */
    private volatile String[] terms;
    /** The service providers that the server serves; null while it asks for the number alone. */
    private volatile List<ServiceProvider> providers;

    public SessionAPI(COMLib comLib) {
        this.comLib = comLib;
    }

    public EventSubscription subscribeRegistrationEvent(EventRegistrationCallback callback) {
        return comLib.subscribe(EVENT_REGISTRATION, callback);
    }

    public void unsubscribeRegistrationEvent(EventRegistrationCallback callback) {
        comLib.unsubscribe(EVENT_REGISTRATION, callback);
    }

    public Session.SessionState getSessionState() {
        return state;
    }

    /**
     * The stand-in server's own control: from now on, provisioning asks the user to accept the
     * terms ({@code title}, {@code message}) once the code matches.
     */
    public void injectTerms(String title, String message) {
        terms = new String[] {title, message};
    }

    /**
     * The stand-in server's own control: from now on, the server serves these service providers
     * and asks for the number with its provider; an open number request is withdrawn and asked
     * again that way.
     */
    public void injectServiceProviders(List<ServiceProvider> serviceProviders) {
        providers = new ArrayList<>(serviceProviders);
        COMLibApp.post(() -> {
            UserInputInterface input = userInput();
            if (provisioning && pendingNumber == null && input != null) {
                input.cancelRequestMSISDN();
                requestNumber(REQUEST_FIRST);
            }
        });
    }

    /**
     * The registrar's own control: the network drops the account's registration (the chat service
     * is lost); the session reports that it is not registered.
     */
    public void injectRegistrationLost() {
        COMLibApp.post(() -> changeState(Session.SessionState.REG_STATE_NOT_REGISTERED,
                Session.SessionRegistrationError.REG_ERROR_GENERIC, 0));
    }

    /** Registers the account, provisioning it first when needed; see the class comment. */
    /** How long the registrar takes to answer a registration. */
    private static final long REGISTRATION_DELAY_MS = 200;

    void start() {
        COMLibApp.post(() -> {
            if (state != Session.SessionState.REG_STATE_NOT_REGISTERED || provisioning) {
                return;
            }
            if (comLib.core().provisionedNumber(comLib.accountId()) != null) {
                // The registrar answers after a network round trip.
                COMLibApp.postDelayed(this::register, REGISTRATION_DELAY_MS);
            } else if (comLib.core().isLoggedOut(comLib.accountId())) {
                // A logged-out account is not registered again, as the registrar answers.
                COMLibApp.postDelayed(() -> changeState(Session.SessionState.REG_STATE_NOT_REGISTERED,
                        Session.SessionRegistrationError.REG_ERROR_NONE, 0), REGISTRATION_DELAY_MS);
            } else {
                ReportManagerAPI.info(TAG, "account " + comLib.accountId() + " not provisioned, provisioning");
                provisioning = true;
                requestNumber(REQUEST_FIRST);
            }
        });
    }

    private void register() {
        changeState(Session.SessionState.REG_STATE_REGISTERING, Session.SessionRegistrationError.REG_ERROR_NONE, 0);
        changeState(Session.SessionState.REG_STATE_REGISTERED, Session.SessionRegistrationError.REG_ERROR_NONE,
                REGISTRATION_EXPIRY_SECONDS);
    }

    private void changeState(Session.SessionState newState, Session.SessionRegistrationError error, int expires) {
        state = newState;
        ReportManagerAPI.info(TAG, "registration state " + newState + ", error " + error);
        for (Object callback : comLib.subscribers(EVENT_REGISTRATION)) {
            ((EventRegistrationCallback) callback).onEventRegistration(newState, error, 0, expires);
        }
    }

    private UserInputInterface userInput() {
        COMLibCore.AccountInterfaces interfaces = comLib.interfaces();
        return interfaces == null ? null : interfaces.userInput;
    }

    private void requestNumber(int requestType) {
        UserInputInterface input = userInput();
        if (input == null) {
            failProvisioning("no user input interface");
            return;
        }
        int id = ++request;
        List<ServiceProvider> served = providers;
        if (served != null) {
            input.requestPrimaryIdentity((success, identityType, msisdn, provider) -> COMLibApp.post(
                    () -> onNumber(id, success, provider == null ? msisdn : provider.getInternationalPrefix() + msisdn)),
                    served, requestType);
            return;
        }
        input.requestMSISDN((success, msisdn) -> COMLibApp.post(() -> onNumber(id, success, msisdn)), requestType);
    }

    private void requestCode(int requestType) {
        UserInputInterface input = userInput();
        if (input == null) {
            failProvisioning("no user input interface");
            return;
        }
        int id = ++request;
        input.requestOTP((success, otp) -> COMLibApp.post(() -> onCode(id, success, otp)), requestType);
    }

    private void onNumber(int id, boolean success, String msisdn) {
        if (!provisioning || id != request) {
            return;
        }
        if (!success) {
            failProvisioning("phone number request declined");
            return;
        }
        String number = msisdn == null ? "" : SEPARATORS.matcher(msisdn).replaceAll("");
        if (!MSISDN.matcher(number).matches()) {
            ReportManagerAPI.info(TAG, "malformed phone number refused");
            requestNumber(REQUEST_RETRY);
            return;
        }
        pendingNumber = number;
        pendingCode = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        requestCode(REQUEST_FIRST);
        sendCodeBySms(pendingCode);
    }

    private void onCode(int id, boolean success, String otp) {
        if (!provisioning || id != request) {
            return;
        }
        if (!success) {
            failProvisioning("one-time code request declined");
            return;
        }
        if (otp == null || otp.isEmpty()) {
            // The user went back to change the number: the code sent is void.
            pendingNumber = null;
            pendingCode = null;
            requestNumber(REQUEST_FIRST);
            return;
        }
        if (!otp.trim().equals(pendingCode)) {
            ReportManagerAPI.info(TAG, "wrong one-time code refused");
            requestCode(REQUEST_RETRY);
            return;
        }
        String[] asked = terms;
        UserInputInterface input = userInput();
        if (asked != null && input != null) {
            int termsId = ++request;
            input.showTerms(accepted -> COMLibApp.post(() -> onTerms(termsId, accepted)), asked[0], asked[1], true,
                    true, 1, new HashMap<>(), false);
            return;
        }
        provisioned();
    }

    private void onTerms(int id, boolean accepted) {
        if (!provisioning || id != request) {
            return;
        }
        if (!accepted) {
            failProvisioning("terms rejected");
            return;
        }
        terms = null;
        provisioned();
    }

    private void provisioned() {
        comLib.core().setProvisioned(comLib.accountId(), pendingNumber);
        ReportManagerAPI.info(TAG, "account " + comLib.accountId() + " provisioned");
        provisioning = false;
        pendingNumber = null;
        pendingCode = null;
        register();
    }

    private void failProvisioning(String reason) {
        ReportManagerAPI.info(TAG, "provisioning failed: " + reason);
        provisioning = false;
        pendingNumber = null;
        pendingCode = null;
        changeState(Session.SessionState.REG_STATE_NOT_REGISTERED, Session.SessionRegistrationError.REG_ERROR_GENERIC, 0);
    }

    /**
     * The stand-in for the server's SMS: the SMS User Consent broadcast, sent to the app only,
     * whose consent intent carries the SMS text.
     */
    private void sendCodeBySms(String code) {
        Context context = COMLibApp.getContext();
        Intent consent = new Intent(ACTION_SMS_USER_CONSENT);
        consent.putExtra(EXTRA_SMS_MESSAGE, "Your verification code: " + code);
        Intent sms = new Intent(SMS_RETRIEVED_ACTION);
        sms.setPackage(context.getPackageName());
        sms.putExtra(EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra(EXTRA_CONSENT_INTENT, consent);
        context.sendBroadcast(sms, SEND_PERMISSION);
    }
}
