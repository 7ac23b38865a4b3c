package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Calls settings' call forwarding and call barring rows keep what the user switched: the
 * group opened again reads the same states (a barring switched on and off again stays off). Call
 * settings opens the system's call settings; a code row dials its network code with the number typed.
 */
@RunWith(RobolectricTestRunner.class)
public class CallSettingsTest {

    @Test
    public void forwardingAndBarringKeepTheirStates() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        View list = main.get().findViewById(R.id.rv_settings);
        View calls = SettingsTabTest.openGroup(list, "Calls");
        assertFalse(isOn(calls, "Call forwarding"));
        for (String row : new String[] {"Call forwarding", "Bar outgoing calls", "Bar incoming calls", "Bar incoming calls"}) {
            AppDriver.clickableText(calls, row).performClick();
            AppDriver.idle(300);
        }
        SettingsTabTest.lastGroup.pause().stop().destroy();

        View again = SettingsTabTest.openGroup(list, "Calls");
        assertTrue(isOn(again, "Call forwarding"));
        assertTrue(isOn(again, "Bar outgoing calls"));
        assertFalse(isOn(again, "Bar incoming calls"));

        // Call settings opens the system's; a code row dials its code with the number typed.
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(again, "Call settings").performClick();
        assertEquals(TelecomManager.ACTION_SHOW_CALL_SETTINGS, shadowOf(AppDriver.app()).getNextStartedActivity().getAction());
        AppDriver.clickableText(again, "Forward when busy (code)").performClick();
        AppDriver.idle(300);
        // The code's field opens with the keyboard.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE, ShadowDialog.getLatestDialog().getWindow()
                .getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        ((EditText) ShadowDialog.getLatestDialog().getCurrentFocus()).setText("912345678");
        AppDriver.dialogButton("OK").performClick();
        assertEquals("tel:" + Uri.encode("**67*912345678#"), shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());
    }

    private static boolean isOn(View group, String row) {
        return ((CompoundButton) AppDriver.clickableText(group, row).findViewById(R.id.k4_setting_switch)).isChecked();
    }
}
