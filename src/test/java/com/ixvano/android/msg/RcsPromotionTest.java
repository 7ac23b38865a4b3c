/*
 * Turns the promotion on in ConfigManager and has RcsPromotionPreferences force a schedule, then
 * starts the app. The start must write a rejection timestamp and clear the force flag. Advancing
 * the main looper by 24 hours must then start the tablet promotion screen and set the promotion
 * state to 1. Declining on that screen and confirming Keep off must finish it, write a later
 * timestamp and set the state back to 0.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixvano.android.msg.provisioning.rcspromotion.RcsPromotionTabletActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import unnamed.ConfigManager;
import unnamed.DialogActionNone;
import unnamed.PreferenceStore;
import unnamed.RcsPromotionPreferences;

/**
 * The RCS promotion: with the terms turned down on an earlier run and the promotion on in the
 * configuration, the promotion screen (a tablet's) comes a retry interval (a day) after the start; turning it
 * down again records the time, so it comes back later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class RcsPromotionTest {

    @Test
    public void promotionComesADayAfterStartAndItsRejectionIsRecorded() {
        ConfigManager.INSTANCE.setBoolean("/application/rcspromotion/enabled", true);
        // The forced schedule has the launch start the retry interval, which the timestamp check
        // below confirms.
        RcsPromotionPreferences.setForceSchedule(true);

        AppDriver.launch();
        AppDriver.idle(500);
        long scheduled = PreferenceStore.getDefault().getLong("promotion_rejected_terms_timestamp", 0L);
        assertTrue("the forced schedule starts the interval", scheduled > 0);
        // The force flag is read with a default of true, so false proves the launch wrote it off.
        assertFalse(PreferenceStore.getDefault().getBoolean("promotion_force_schedule", true));
        // Activities started by the launch are dropped, so the next one read is the promotion
        // screen.
        AppDriver.skipStartedActivities();

        // Advancing the main looper's clock by 24 hours runs whatever the launch posted for the
        // end of the retry interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
        Intent intent = AppDriver.nextStarted(RcsPromotionTabletActivity.class);
        assertEquals(1, DialogActionNone.getPromotionState());

        ActivityController<RcsPromotionTabletActivity> screen = Robolectric.buildActivity(RcsPromotionTabletActivity.class, intent).setup();
        assertTrue(AppDriver.texts(screen.get().getWindow().getDecorView()).contains("Turn on rich messaging"));
        // Declining asks for confirmation, and Keep off confirms it; only then is the new
        // rejection time written.
        screen.get().findViewById(R.id.terms_button_negative).performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton("Keep off").performClick();
        AppDriver.idle(300);

        assertTrue(screen.get().isFinishing());
        assertTrue(PreferenceStore.getDefault().getLong("promotion_rejected_terms_timestamp", 0L) > scheduled);
        assertEquals(0, DialogActionNone.getPromotionState());
    }
}
