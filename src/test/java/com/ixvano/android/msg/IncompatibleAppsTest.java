package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ixvano.android.msg.multiclients.incompatibleapps.IncompatibleAppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Each screen checks, as it comes to the front, for an app that cannot run beside this one; with
 * the list of such apps as the app gives it (none), other installed messaging apps block nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class IncompatibleAppsTest {

    @Test
    public void noInstalledAppBlocksTheAppWithTheGivenList() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.othermessenger";
        shadowOf(AppDriver.app().getPackageManager()).installPackage(other);
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        main.pause().resume();
        AppDriver.idle(300);
        for (Intent started; (started = shadowOf(AppDriver.app()).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent() != null
                    && IncompatibleAppsActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        assertFalse(main.get().isFinishing());
    }
}
