package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ProvisioningManagerImpl;

/**
 * A start of the app once its account is provisioned and through the welcome wizard: the splash
 * leads straight to the main screen, which opens on its chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisionedStartTest {

    @Test
    public void startWhenProvisionedLeadsFromSplashToMainScreen() {
        AppDriver.provision("+351912345678").pause().stop().destroy();
        AppDriver.finishWelcomeWizard(AppDriver.openWelcomeWizard());
        AppDriver.skipStartedActivities();

        ActivityController<SplashScreenActivity> splash = AppDriver.launch();

        assertEquals(ProvisioningManagerImpl.STATE_REGISTERED, AppDriver.provisioning().getProvisioningState());
        Intent main = AppDriver.nextStarted(TabNavActivity.class);
        assertTrue(splash.get().isFinishing());
        TabNavActivity screen = Robolectric.buildActivity(TabNavActivity.class, main).setup().get();
        AppDriver.idle(300);
        assertTrue(screen.isTabSelected(TabNavActivity.TAB_CHAT));
        assertTrue(screen.findViewById(R.id.ll_empty_state_wrapper).isShown());
    }
}
