package com.ixvano.android.msg;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.store.ui.stickersstore.details.StorePackageDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The package details screen shows the install's states as they come: a package going through
 * downloading and installing ends installed with no "installation failed" dialog; a paid package,
 * which the store does not give, fails with that dialog and is offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreInstallStateTest {

    @Test
    public void installingIsShownAsProgressAndOnlyAFailureAsFailed() {
        TabNavActivity main = AppDriver.openMainScreen("+351912345678").get();
        ((TabLayout) main.findViewById(R.id.tab_nav_tabs)).getTabAt(2).select();
        AppDriver.idle(500);
        View store = main.findViewById(R.id.store_view_pager);

        Dialog before = ShadowDialog.getLatestDialog();
        View summer = open(store, "Summer Fun");
        AppDriver.clickableText(summer, "Install").performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(summer, "Installed") != null));
        AppDriver.idle(500);
        assertSame(before, ShadowDialog.getLatestDialog());

        View space = open(store, "Space Trip");
        AppDriver.clickableText(space, "Buy (1.99)").performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != before));
        Dialog failed = ShadowDialog.getLatestDialog();
        assertNotSame(before, failed);
        assertTrue(AppDriver.texts(failed.getWindow().getDecorView()).contains("The sticker package could not be installed."));
        AppDriver.dialogButton("Dismiss").performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(space, "Buy (1.99)").isEnabled()));
    }

    /** Taps the package [title] of the store and returns the details screen it opens. */
    private static View open(View store, String title) {
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(store, title).performClick();
        View details = Robolectric.buildActivity(StorePackageDetailsActivity.class, AppDriver.nextStarted(StorePackageDetailsActivity.class))
                .setup().get().getWindow().getDecorView();
        AppDriver.idle(300);
        return details;
    }
}
