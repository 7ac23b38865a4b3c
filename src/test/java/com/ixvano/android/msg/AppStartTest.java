/*
 * Checks the cold start of an unprovisioned app. It confirms the application class and that the
 * launch intent targets the splash, then runs the splash. After 5 s of looper time, the engine is
 * in STATE_MSISDN_REQUESTED, the splash has started the provisioning screen and stays unfinished,
 * and that screen shows the number field.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ProvisioningManagerImpl;

/** The app's start from its manifest: the application, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void coldStartUnprovisionedLeadsFromSplashToPhoneNumberScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WmcApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        // Runs 5 s of main-looper time, so the work the splash and the engine post in that window
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The engine asks for the phone number: the splash leads on to the provisioning screen.
        assertEquals(ProvisioningManagerImpl.STATE_MSISDN_REQUESTED,
                ((ProvisioningManagerImpl) com.ixvano.android.msg.provisioning.ProvisioningManager.getInstance()).getProvisioningState());
        // Takes the first activity started since launch, which must be the provisioning screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ProvisioningActivity.class.getName(), next.getComponent().getClassName());
        // The splash stays beneath the provisioning screen, to take the state up again after it.
        assertFalse(splash.get().isFinishing());

        // Builds the provisioning screen from the intent the splash sent, as the system would.
        ProvisioningActivity screen = Robolectric.buildActivity(ProvisioningActivity.class, next).setup().get();
        assertNotNull(screen.findViewById(R.id.et_number));
    }
}
