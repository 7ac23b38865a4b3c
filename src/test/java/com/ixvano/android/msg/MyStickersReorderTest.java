/*
 * Drives the main screen to the store tab and checks that the My stickers edit action is disabled
 * while no package is installed. It then installs two packages through their details screens,
 * enters edit mode and drags the second package row by its handle above the first. The install
 * helper opens the catalogue and the details activity. The touch helper feeds raw motion events
 * straight to the list, so the drag has no frames in between. The result is checked on screen as
 * the rows' text order, and in the my_stickers preferences as a comma-separated order.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.ixvano.android.msg.store.ui.stickersstore.details.StorePackageDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * My stickers can be edited only once it holds packages; in its edit mode a package dragged by its
 * handle above another takes its place, and the new order is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStickersReorderTest {

    @Test
    public void aPackageDraggedByItsHandleTakesItsNewPlace() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(2).select();
        AppDriver.idle(500);
        View store = main.get().findViewById(R.id.store_view_pager);
        // The toolbar is looked up in the view two levels above the store pager, which is the one
        // holding the edit-my-stickers menu item.
        CustomToolbar toolbar = ((View) store.getParent().getParent()).findViewById(R.id.toolbar);
        AppDriver.clickableText(main.get().getWindow().getDecorView(), "My stickers").performClick();
        AppDriver.idle(300);
        // With nothing installed yet, the edit action has to be disabled.
        assertFalse(toolbar.getMenu().findItem(R.id.action_edit_my_stickers).isEnabled());

        install(store, "Kittens");
        install(store, "Summer Fun");
        AppDriver.clickableText(main.get().getWindow().getDecorView(), "My stickers").performClick();
        assertTrue(AppDriver.waitFor(() -> store.findViewById(R.id.my_stickers_title) != null));
        // The list is the title row's parent's parent, read only after the title has appeared.
        RecyclerView mine = (RecyclerView) store.findViewById(R.id.my_stickers_title).getParent().getParent();
        // Texts are joined with a newline after each, so this holds only when Kittens comes
        // directly before Summer Fun, their install order.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(mine).contains("Kittens\nSummer Fun\n")));

        toolbar.getMenu().performIdentifierAction(R.id.action_edit_my_stickers, 0);
        AppDriver.idle(300);
        // Child 1 is taken as the Summer Fun row, the one dragged.
        View summer = mine.getChildAt(1);
        View handle = summer.findViewById(R.id.my_stickers_handle);
        // The handle's centre in list coordinates is the row's offset plus the handle's offset in
        // the row plus half its size. For example, a row at top 100 with a handle at top 10 and
        // height 40 gives y = 130.
        float x = summer.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = summer.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // Down on the handle, up by a row and a bit (no frame in between, which would scroll), up.
        touch(mine, MotionEvent.ACTION_DOWN, x, y);
        // Five moves of a quarter row each carry the finger 1.25 rows up. For a 100-pixel row that
        // is 25, 50, 75, 100 and 125 pixels above the start, past the row above.
        for (int step = 1; step <= 5; step++) {
            touch(mine, MotionEvent.ACTION_MOVE, x, y - step * summer.getHeight() / 4f);
        }
        // The release is at the last move's point, so the drop lands where the drag ended.
        touch(mine, MotionEvent.ACTION_UP, x, y - 1.25f * summer.getHeight());
        AppDriver.idle(500);

        assertTrue(AppDriver.texts(mine), AppDriver.texts(mine).contains("Summer Fun\nKittens\n"));
        // The new order is also persisted under order in the my_stickers preferences, with the
        // moved package first.
        assertEquals("summer,kittens", AppDriver.app().getSharedPreferences("my_stickers", Context.MODE_PRIVATE).getString("order", null));
    }

    /** Installs the store's package [title] from its details screen. */
    private static void install(View store, String title) {
        // Catalogue is searched from the store's root view rather than inside the pager itself.
        AppDriver.clickableText(store.getRootView(), "Catalogue").performClick();
        // Earlier started activities are cleared so that the next one read is the details screen
        // this tap opens.
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(store, title).performClick();
        // The started intent is turned into a real activity by hand, since Robolectric records
        // started activities but does not launch them.
        View details = Robolectric.buildActivity(StorePackageDetailsActivity.class, AppDriver.nextStarted(StorePackageDetailsActivity.class))
                .setup().get().getWindow().getDecorView();
        AppDriver.idle(300);
        AppDriver.clickableText(details, "Install").performClick();
        // The install is complete once the details screen shows Installed.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(details, "Installed") != null));
    }

    /**
     * Builds one event with both its down and event times set to now, dispatches it to the view
     * and recycles it. No down time is carried across calls.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
