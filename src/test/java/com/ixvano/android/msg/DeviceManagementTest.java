/*
 * Opens the main screen and injects two devices into the engine's device-management API before the
 * Devices screen loads. It then walks from the settings tab through General to Devices and builds
 * the started DeviceManagementActivity from the captured intent. Each action goes through act (tap
 * the device row, then the action in the dialog that opens) and a confirmation dialog. After each
 * step, both the on-screen list texts and the engine's getDevices string are checked, so the UI
 * and the engine must agree.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.DeviceManagementAPI;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.devicemanagement.ui.DeviceManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Devices, from its settings row, lists the devices the account is used on; one is logged out, and
 * one deactivated (after a cancelled first try) leaves the list and the account.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementTest {

    @Test
    public void theAccountsDevicesAreListedLoggedOutAndDeactivated() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        DeviceManagementAPI engine = COMLibApp.comLibInstance().apis().deviceManagement();
        engine.injectDevice("tablet-1", "Office tablet", "SM-T500", true);
        engine.injectDevice("laptop-2", "Home laptop", "Web", true);
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        View general = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "General");

        AppDriver.clickableText(general, "Devices").performClick();
        Intent intent = AppDriver.nextStarted(DeviceManagementActivity.class);
        // Robolectric records started activities without launching them, so the intent captured by
        // nextStarted is built and set up here.
        DeviceManagementActivity screen = Robolectric.buildActivity(DeviceManagementActivity.class, intent).setup().get();
        AppDriver.idle(300);
        View list = screen.findViewById(R.id.lrv_content);
        // The list texts serve as the failure message, so a failing check shows what was actually
        // listed; rows are joined by newlines.
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains("Office tablet\nLogged in\nHome laptop\nLogged in"));

        act(list, "Office tablet", "Log out");
        AppDriver.dialogButton("Log out").performClick();
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains("Office tablet\nLogged out"));
        // The engine's device string must record status 0 for the logged-out device.
        assertTrue(engine.getDevices().contains("\"status\":0"));

        act(list, "Home laptop", "Deactivate");
        // Cancelling the confirmation must leave the device in the engine, which is checked before
        // the second, confirmed try.
        AppDriver.dialogButton("Cancel").performClick();
        AppDriver.idle(300);
        assertTrue(engine.getDevices().contains("Home laptop"));
        act(list, "Home laptop", "Deactivate");
        AppDriver.dialogButton("Deactivate").performClick();
        AppDriver.idle(300);
        assertFalse(AppDriver.texts(list), AppDriver.texts(list).contains("Home laptop"));
        assertFalse(engine.getDevices().contains("Home laptop"));
    }

    /** Taps the device [name] of [list] and picks [action] among its actions. */
    private static void act(View list, String name, String action) {
        // Each idle lets the dialog opened by the previous tap appear before the latest dialog is
        // searched.
        AppDriver.clickableText(list, name).performClick();
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action).performClick();
        AppDriver.idle(300);
    }
}
