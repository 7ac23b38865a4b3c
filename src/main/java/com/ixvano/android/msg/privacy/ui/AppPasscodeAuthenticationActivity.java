/*
 * Shows a passcode prompt as a fragment while the privacy module reports the app as locked, and
 * closes itself as soon as it finds it unlocked. Each resume registers this activity with the
 * module's registry and, when the device has fingerprint hardware and enrolled fingerprints, shows
 * a fingerprint sheet overlay. Each pause unregisters it, so it only listens while in the
 * foreground. processPostAction sends a pending intent, taken from the launching intent or else
 * from a static one held by the passcode manager, then finishes. Other overlays and all dialogs
 * are refused, and back moves the task to the background.
 */
package com.ixvano.android.msg.privacy.ui;

import android.app.PendingIntent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.privacy.AppPrivacyManager;
import com.dortatra.wcl.COMLibApp;

import unnamed.AppPasscodeAuthenticationFragment;
import unnamed.AutoAcceptCondition;
import unnamed.WmcBaseFragment;
import unnamed.FingerprintController;
import unnamed.FragmentSheetType;
import unnamed.IntentDescriber;
import unnamed.AppLog;
import unnamed.NotifiableMessage;
import unnamed.OverlayRegistry;
import unnamed.OverlayRequest;
import unnamed.PasscodeManager;
import unnamed.PrivacyListenerRegistry;

/**
 * The activity that is used to prompt the user for its passcode
 */
public class AppPasscodeAuthenticationActivity extends BaseActivity implements NotifiableMessage {

    /**
     * Postaction pending intent
     */
    public PendingIntent postActionIntent;

    /**
     * Basic constructor
     */
    public AppPasscodeAuthenticationActivity() {
        logTag = "AppPasscodeAuthenticationActivity";
    }

    @Override
    public final boolean needsFreeSpace() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the fragment; on recreation the restored one is kept.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            WmcBaseFragment fragment = new AppPasscodeAuthenticationFragment();
            fragment.setIntent(getIntent());
            transaction.replace(android.R.id.content, fragment);
            transaction.commit();
        }

        // If we were provided a pending intent, use it instead of the static one
        postActionIntent = getIntent().getParcelableExtra("com.ixvano.android.msg.intent.extra.EXTRA_POST_ACTION_PENDING_INTENT");
    }

    @Override
    public final boolean isNotBackupPasscodeActivity() {
        return false;
    }

    @Override
    public final boolean isActivityWhiteListedOnProvisioning() {
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Zero animation ids switch off the transition animation, here and again in onPause.
        overridePendingTransition(0, 0);
        // With nothing locked there is nothing to prompt for, so the activity closes before
        // registering as a listener.
        if (!((PrivacyListenerRegistry) AppPrivacyManager.getInstance()).locked) {
            finish();
            return;
        }

        ((PrivacyListenerRegistry) AppPrivacyManager.getInstance()).register(this);
        // Offer fingerprint authentication when the device supports it
        PrivacyListenerRegistry registry = (PrivacyListenerRegistry) AppPrivacyManager.getInstance();
        // The controller is created lazily and stored on the shared registry, so later resumes
        // reuse it.
        if (registry.fingerprintController == null) {
            registry.fingerprintController = new FingerprintController(COMLibApp.getContext());
        }
        FingerprintManager fingerprintManager = registry.fingerprintController.fingerprintManager;
        // Without a FingerprintManager an error is logged and no fingerprint sheet is shown.
        if (fingerprintManager == null) {
            AppLog.error("FingerprintController", "hasFingerprintAuthenticationAvailable", "Invalid FingerprintManager!");
        } else if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            OverlayRequest request = OverlayRegistry.newRequest("com.ixvano.android.msg.OVERLAY_ID_SHEET_FINGERPRINT");
            request.showImmediately = true;
            request.setContent(FragmentSheetType.of("com.ixvano.android.msg.FINGERPRINT"));
            request.show(this);
        }
    }

    @Override
    public final void onPasscodeUnlocked() {
        // Nothing to do here: Register/Unregister during onResume/Onpause
    }

    @Override
    public final boolean isNotExternalIntentBackupReceiver() {
        return false;
    }

    @Override
    public final boolean isNotExternalIntentReceiver() {
        return false;
    }

    @Override
    public final boolean canDisplayOverlay(@NonNull String overlayId) {
        // Only the fingerprint sheet requested in onResume may be shown over this screen.
        return "com.ixvano.android.msg.OVERLAY_ID_SHEET_FINGERPRINT".equals(overlayId);
    }

    @Override
    public final boolean isDialogAllowed(@NonNull String dialogTag) {
        // Every dialog is logged and refused while this prompt is showing.
        AutoAcceptCondition.logMessage("Rejecting dialog '", dialogTag, "' due to passcode restrictions", logTag, "isDialogAllowed");
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        ((PrivacyListenerRegistry) AppPrivacyManager.getInstance()).unregister(this);
        overridePendingTransition(0, 0);
    }

    @Override
    public final void processPostAction() {
        // We may have been provided a pending intent, use it instead of the static just in case
        PendingIntent postActionIntent = this.postActionIntent;
        // The intent from the launching extra takes precedence; the static one is used only when
        // that extra was absent.
        if (postActionIntent == null) {
            // Fall back to the static pending intent
            postActionIntent = PasscodeManager.staticPostActionIntent;
            if (postActionIntent != null) {
                AppLog.debug(logTag, "getPostActionIntent", "Returning static pending intent!");
            }
        }

        if (postActionIntent != null) {
            // The static intent is cleared whenever any intent is processed, even when the
            // per-activity one was chosen, so it cannot be sent again later.
            PasscodeManager.staticPostActionIntent = null;
            // Only a pending intent created by this app's own package is sent; any other is logged
            // and dropped.
            if (!"com.ixvano.android.msg".equals(postActionIntent.getCreatorPackage())) {
                AppLog.error(logTag, "processPostAction",
                        "Invalid pendingIntent=" + IntentDescriber.describe(postActionIntent));
            } else {
                try {
                    AppLog.debug(logTag, "processPostAction",
                            "Processing pendingIntent=" + IntentDescriber.describe(postActionIntent));
                    postActionIntent.send();
                } catch (PendingIntent.CanceledException cancelledException) {
                    // A cancelled intent is logged as a wrapped exception and the activity still
                    // finishes below.
                    AppLog.logException(new RuntimeException(
                            "Cancelled pendingIntent=" + IntentDescriber.describe(postActionIntent),
                            cancelledException));
                }
            }
        }

        // We are done here
        finish();
    }

    /**
     * Back sends the whole task to the background instead of finishing, so the prompt stays in
     * place.
     */
    @Override
    public final void onBackPressed() {
        // We need to go to background
        moveTaskToBack(true);
    }
}
