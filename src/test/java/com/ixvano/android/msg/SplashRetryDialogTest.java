package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ConfigManager;
import unnamed.ControlManagerImpl;
import unnamed.ControlStateListener;
import unnamed.ProvisioningManagerImpl;

/**
 * The service switched off for now by the configuration: the splash shows its dialog, and retry
 * sets the engine up again, after which the splash leads on.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashRetryDialogTest {

    @Test
    public void temporarilyDisabledServiceShowsDialogWhoseRetryStartsTheEngineAgain() {
        AppDriver.provision("+351912345678").pause().stop().destroy();
        AppDriver.finishWelcomeWizard(AppDriver.openWelcomeWizard());
        AppDriver.skipStartedActivities();
        // The configuration, read again, has version 0: disabled for now.
        ConfigManager.INSTANCE.setValue("/vers/version", 0);
        ConfigManager.INSTANCE.reload();
        assertTrue(AppDriver.waitFor(() -> AppDriver.provisioning().getProvisioningState()
                == ProvisioningManagerImpl.STATE_DISABLED_TEMPORARILY));

        ActivityController<SplashScreenActivity> splash = AppDriver.launch();
        AppDriver.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = AppDriver.texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains(splash.get().getString(R.string.error_title_disabled_temporarily)));
        assertEquals(null, org.robolectric.Shadows.shadowOf(AppDriver.app()).peekNextStartedActivity());

        List<ControlManagerImpl.State> engine = new CopyOnWriteArrayList<>();
        ControlManagerImpl.getInstance().addStateListener(new ControlStateListener() {
            @Override
            public void onStateChanged(ControlManagerImpl.State state) {
                engine.add(state);
            }
        });
        AppDriver.dialogButton(splash.get().getString(R.string.dialog_retry)).performClick();

        // The retry task sets the engine up again; the registered account leads to the main screen.
        assertTrue(AppDriver.waitFor(() -> engine.contains(ControlManagerImpl.State.COMLIB_INITIALIZED)));
        assertEquals(ControlManagerImpl.State.COMLIB_INITIALIZING, engine.get(0));
        AppDriver.nextStarted(TabNavActivity.class);
        assertTrue(splash.get().isFinishing());
    }
}
