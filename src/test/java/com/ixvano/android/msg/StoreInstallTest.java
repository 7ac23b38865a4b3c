/*
 * Opens the store tab of the main screen, then for each package clicks its title, builds the
 * details activity from the started intent and clicks its install or buy button. storedIds reads
 * the package table's ids sorted and joined by commas, so what the install saved is checked beside
 * what the screens show. A file check confirms a sticker file was downloaded under the app's files
 * directory, and the My stickers part checks the single row drawn in the store view.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.db.WmcDatabase;
import com.ixvano.android.msg.store.ui.stickersstore.details.StorePackageDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The store tab lists the store's catalogue; a free package opened there installs (stored, its
 * sticker files downloaded) and shows in My stickers; a paid package is offered for its price but,
 * unpaid, is not given.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreInstallTest {

    @Test
    public void aFreePackageInstallsAndAPaidOneIsOnlyOffered() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(2).select();
        AppDriver.idle(500);
        View store = main.get().findViewById(R.id.store_view_pager);
        // The catalogue must list the four packages in this order.
        assertTrue(AppDriver.texts(store), AppDriver.texts(store).contains("Summer Fun\nKittens\nPuppies\nSpace Trip\n"));

        View kittens = open(store, "Kittens");
        // The details screen shows title, description, the labels top and recommended, then the
        // Install button.
        assertTrue(AppDriver.texts(kittens), AppDriver.texts(kittens).contains("Kittens\nPlayful kittens for every mood.\ntop\nrecommended\nInstall"));
        AppDriver.clickableText(kittens, "Install").performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(kittens, "Installed") != null));
        // Only kittens is in the table after its install.
        assertEquals("kittens", storedIds());
        assertTrue(new java.io.File(AppDriver.app().getFilesDir(), "stickers/kittens/happy").isFile());

        View puppies = open(store, "Puppies");
        // Puppies is paid, so its button shows the price instead of Install.
        AppDriver.clickableText(puppies, "Buy (0.99)").performClick();
        AppDriver.idle(1000);
        // After the buy click the table still holds only kittens, so the unpaid package was not
        // stored.
        assertEquals("kittens", storedIds());

        // My stickers lists the installed package alone.
        AppDriver.clickableText(main.get().getWindow().getDecorView(), "My stickers").performClick();
        // Waits until a My stickers row title exists in the store view.
        assertTrue(AppDriver.waitFor(() -> store.findViewById(R.id.my_stickers_title) != null));
        TextView row = store.findViewById(R.id.my_stickers_title);
        assertEquals("Kittens", row.getText().toString());
        // The row title's grandparent is taken as the list, so one child means one installed
        // package is shown.
        assertEquals(1, ((ViewGroup) row.getParent().getParent()).getChildCount());
    }

    /** Taps the package [title] of the store and returns the details screen it opens. */
    private static View open(View store, String title) {
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(store, title).performClick();
        ActivityController<StorePackageDetailsActivity> details = Robolectric.buildActivity(StorePackageDetailsActivity.class,
                AppDriver.nextStarted(StorePackageDetailsActivity.class)).setup();
        AppDriver.idle(500);
        return details.get().getWindow().getDecorView();
    }

    /**
     * Same ordered, comma-joined id read as the sticker packages test: one row kittens gives
     * "kittens", an empty table gives "".
     */
    private static String storedIds() {
        StringBuilder ids = new StringBuilder();
        try (Cursor row = WmcDatabase.getInstance().query("SELECT id FROM DBSTICKER_PACKAGE ORDER BY id", null)) {
            while (row.moveToNext()) {
                ids.append(ids.length() == 0 ? "" : ",").append(row.getString(0));
            }
        }
        return ids.toString();
    }
}
