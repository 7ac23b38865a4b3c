package com.ixvano.android.msg;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvano.android.msg.multiclients.incompatibleapps.IncompatibleAppsActivity;
import com.ixvano.android.msg.privacy.AppPrivacyManager;
import com.ixvano.android.msg.privacy.ui.AppPasscodeAuthenticationActivity;

import unnamed.AppState;
import unnamed.DialogBundle;
import unnamed.DialogResultListener;
import unnamed.IWmcOverlay;
import unnamed.IncompatibleAppsManager;
import unnamed.AppLog;
import unnamed.PrivacyListenerRegistry;
import unnamed.WmcDialogHost;

/**
 * Base class of the app's screens.
 *
 * <p>It keeps the activity in front in {@link #currentActivity}, applies the screen's custom
 * theme ({@link #getCustomTheme()}), keeps the screen on when asked, sets up the screen's own
 * toolbar ({@code R.id.toolbar}; the app theme has no window action bar) and offers the hooks the
 * rest of the app asks a screen about: dialog results (as the {@link DialogResultListener} and
 * {@link WmcDialogHost} of the dialogs it shows), overlays, passcode, provisioning and external
 * intents.</p>
 */
public class BaseActivity extends AppCompatActivity implements DialogResultListener, WmcDialogHost, IWmcOverlay {

    /**
     * Where an activity is in its lifecycle.
     */
    public enum LifecycleState {
        CREATED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED
    }

    /**
     * The activity in front: the last one resumed, until it is destroyed. Null when there is none.
     */
    @Nullable
    public static volatile BaseActivity currentActivity;

    /**
     * The tag this screen logs under; subclasses set their own name.
     */
    public String logTag = getClass().getSimpleName();

    /**
     * Where this activity is in its lifecycle; null before onCreate.
     */
    @Nullable
    public LifecycleState lifecycleState;

    /**
     * Same as {@link #logTag}.
     */
    public String getTag() {
        return logTag;
    }

    /**
     * Sets {@link #logTag}.
     */
    public void setTag(String tag) {
        logTag = tag;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before the window is created by the superclass.
        final int theme = getCustomTheme();
        if (theme > 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        lifecycleState = LifecycleState.CREATED;
        if (keepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        AppLog.debug(logTag, "onCreate", "restored=" + (savedInstanceState != null));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupToolbar();
        applyLayoutWidth();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleState = LifecycleState.STARTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleState = LifecycleState.RESUMED;
        currentActivity = this;
        checkDefaultSmsApp();
        // While the app is locked behind its passcode, the passcode screen goes over the screens it protects.
        if (isNotBackupPasscodeActivity() && ((PrivacyListenerRegistry) AppPrivacyManager.getInstance()).locked) {
            startActivity(new Intent(this, AppPasscodeAuthenticationActivity.class));
        }
        // An enabled app that cannot run beside this one (IncompatibleAppsManager) holds the app
        // behind the incompatible apps screen, which closes once there is none.
        if (!(this instanceof IncompatibleAppsActivity)
                && !IncompatibleAppsManager.INSTANCE.findIncompatibleEnabledApp(getPackageManager()).isEmpty()) {
            startActivity(new Intent(this, IncompatibleAppsActivity.class));
        }
    }

    /**
     * The default SMS app seen when this screen last resumed; null before the first resume.
     */
    @Nullable
    private String defaultSmsPackage;

    /**
     * Tells the screen ({@link #onDefaultSmsAppChanged}) when the default SMS app is not the one
     * seen at its last resume, as after the user changed it in the system settings.
     */
    private void checkDefaultSmsApp() {
        String current = Telephony.Sms.getDefaultSmsPackage(this);
        String previous = defaultSmsPackage;
        defaultSmsPackage = current == null ? "" : current;
        if (previous != null && !TextUtils.equals(previous, defaultSmsPackage)) {
            AppLog.info(logTag, "checkDefaultSmsApp", "default SMS app changed to " + defaultSmsPackage);
            onDefaultSmsAppChanged();
        }
    }

    /**
     * The default SMS app changed while this screen was away; nothing by default.
     */
    public void onDefaultSmsAppChanged() {
    }

    @Override
    protected void onPause() {
        lifecycleState = LifecycleState.PAUSED;
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleState = LifecycleState.STOPPED;
        super.onStop();
        // The app left the screen: it locks behind its passcode, when one is set.
        if (AppState.getInstance().isInBackground()) {
            ((PrivacyListenerRegistry) AppPrivacyManager.getInstance()).lock();
        }
    }

    @Override
    protected void onDestroy() {
        lifecycleState = LifecycleState.DESTROYED;
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Passes the answer to a permission request on to {@link unnamed.PermissionHelper}, which tells
     * the screens waiting for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        unnamed.PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sets up the screen's own toolbar ({@code R.id.toolbar}), if its layout has one: hidden when
     * {@link #showsActionBar()} is false, otherwise titled with the activity title when it has no
     * title yet, and given an up button that goes back when it has no navigation button yet and
     * the activity is not the root of its task.
     */
    protected void setupToolbar() {
        final View view = findViewById(R.id.toolbar);
        if (!(view instanceof Toolbar)) {
            return;
        }
        final Toolbar toolbar = (Toolbar) view;
        if (!showsActionBar()) {
            toolbar.setVisibility(View.GONE);
            return;
        }
        if (toolbar.getTitle() == null || toolbar.getTitle().length() == 0) {
            toolbar.setTitle(getTitle());
        }
        if (toolbar.getNavigationIcon() == null && !isTaskRoot()) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * Keeps the content of a screen that does not use the wide layout within
     * {@code R.dimen.theme_narrow_layout_max_width}, centred, on wider windows.
     */
    private void applyLayoutWidth() {
        if (useWideLayout()) {
            return;
        }
        final View content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final int maxWidth = getResources().getDimensionPixelSize(R.dimen.theme_narrow_layout_max_width);
        final int width = getResources().getDisplayMetrics().widthPixels;
        if (width > maxWidth) {
            final int side = (width - maxWidth) / 2;
            content.setPadding(side, content.getPaddingTop(), side, content.getPaddingBottom());
        }
    }

    /**
     * Whether this screen shows as a dialog, that is its theme makes the window float.
     */
    public boolean isShowAsDialog() {
        final TypedArray array = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating});
        try {
            return array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
    }

    /**
     * The theme this screen applies over the manifest one; 0 (or less) for none.
     */
    public int getCustomTheme() {
        return 0;
    }

    /**
     * Whether the window is kept on while this screen is shown.
     */
    public boolean keepScreenOn() {
        return false;
    }

    /**
     * Whether the screen's toolbar is shown.
     */
    public boolean showsActionBar() {
        return true;
    }

    /**
     * Whether the content may take the whole width of a wide window.
     */
    public boolean useWideLayout() {
        return true;
    }

    /**
     * Whether this screen handles the given dialog action itself.
     */
    public boolean isHandledAction(@NonNull String action) {
        return false;
    }

    /**
     * Whether the given dialog may be shown over this screen now.
     */
    @Override
    public boolean isDialogAllowed(@NonNull String dialogId) {
        return true;
    }

    /**
     * Whether the given overlay may be shown over this screen now.
     */
    public boolean canDisplayOverlay(@NonNull String overlayId) {
        return true;
    }

    /** Same as {@link #canDisplayOverlay(String)}; asked by the overlay manager before it shows an overlay. */
    @Override
    public boolean isOverlayAllowed(@NonNull String overlayId) {
        return canDisplayOverlay(overlayId);
    }

    /**
     * Whether this screen is not one of the passcode screens, so the passcode lock applies to it.
     */
    public boolean isNotBackupPasscodeActivity() {
        return true;
    }

    /**
     * Whether the given caller is not the "what's new" screen for this one.
     */
    public boolean isNotWhatsNewScreen(@NonNull String callingActivity) {
        return false;
    }

    /**
     * Whether this screen may be shown while the app is not provisioned yet.
     */
    public boolean isActivityWhiteListedOnProvisioning() {
        return false;
    }

    /**
     * Whether this screen does not receive intents from other apps.
     */
    public boolean isNotExternalIntentReceiver() {
        return true;
    }

    /**
     * Whether this screen does not receive intents from other apps while a backup is restored.
     */
    public boolean isNotExternalIntentBackupReceiver() {
        return true;
    }

    /**
     * Whether this screen needs free storage to work, so the low storage check applies to it.
     */
    public boolean needsFreeSpace() {
        return true;
    }

    /**
     * Whether the fast contacts discovery screen may be opened over this one.
     */
    public boolean allowsFcdScreen() {
        return true;
    }

    /**
     * Called when the activity's background service work must end; the base has none.
     */
    public void terminateActivityService() {
        AppLog.debug(logTag, "terminateActivityService", "");
    }

    /**
     * Called when provisioning over Wi-Fi ends; the base has nothing to do.
     */
    public void terminateWifiProvisioning() {
        AppLog.debug(logTag, "terminateWifiProvisioning", "");
    }

    /**
     * A dialog shown by this screen closed with the given result (the pressed button or chosen
     * option). Goes on to {@link #processOnDialogResult(String, String, DialogBundle)}.
     *
     * @return whether the result was handled
     */
    @Override
    public boolean onDialogResult(@NonNull String dialogId, @NonNull String action, @NonNull DialogBundle extras) {
        return processOnDialogResult(dialogId, action, extras);
    }

    /**
     * See {@link #onDialogResult(String, String, DialogBundle)}. Goes on to
     * {@link #onDialogAction(String, String, DialogBundle)}.
     */
    public boolean processOnDialogResult(@NonNull String dialogId, @NonNull String action, @NonNull DialogBundle extras) {
        return onDialogAction(dialogId, action, extras);
    }

    /**
     * See {@link #onDialogResult(String, String, DialogBundle)}. The base handles nothing.
     */
    public boolean onDialogAction(@NonNull String dialogId, @NonNull String action, @NonNull DialogBundle extras) {
        AppLog.debug(logTag, "onDialogAction", "Unhandled dialog result. dialogId=" + dialogId + " action=" + action);
        return false;
    }
}
