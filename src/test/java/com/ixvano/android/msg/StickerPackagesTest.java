/*
 * Seeds three sticker package rows straight into the database, opens the sticker store activity
 * under Robolectric, and checks the My stickers tab against those rows, then deletes one package
 * through the toolbar's edit mode and its confirmation dialog. The fragment is looked up once and
 * its view is searched for text after each step, while storedIds reads the table back so the
 * deletion is checked in the database as well as on screen. The find and myStickers helpers walk
 * the view and fragment trees depth first and return the first match or null.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.db.WmcDatabase;
import com.ixvano.android.msg.store.ui.stickersstore.StoreActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.IntentCreator;
import unnamed.MyStickersFragment;

/**
 * Sticker packages installed in an earlier run are read from the database into "My stickers";
 * deleting one there removes its row, and a package that was never installed stays out of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerPackagesTest {

    @Test
    public void storedPackagesAreListedInMyStickersAndDeletingOneDropsItsRow() {
        // The rows differ only in id, title and state: party and cats have state 2, dogs has 0,
        // and the assertions below expect only the first two in the list. They are written before
        // the store activity is built.
        WmcDatabase.getInstance().getOpenHelper().getWritableDatabase().execSQL("INSERT INTO DBSTICKER_PACKAGE (id, title, price, new, mandatoryupdate, state, isfullpackage, lastaccess, isvalid)"
                + " VALUES ('party', 'Party Pack', 0, 0, 0, 2, 1, 0, 1), ('cats', 'Cats', 0, 0, 0, 2, 1, 0, 1), ('dogs', 'Dogs', 0, 0, 0, 0, 1, 0, 1)");

        // The store, as the settings open it.
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, IntentCreator.INSTANCE.createStickersStoreIntent(AppDriver.app())).setup().get();
        // The fragment is taken before the tab is clicked; if none is found this returns null and
        // the later getView calls fail with a NullPointerException.
        MyStickersFragment mine = myStickers(store.getSupportFragmentManager().getFragments());
        AppDriver.idle(500);
        AppDriver.clickableText(store.getWindow().getDecorView(), store.getString(R.string.tab_store_my_stickers)).performClick();
        // Only this first check waits, since the list may fill after the tab click; the checks
        // after it run once it has.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(mine.getView()).contains("Party Pack\n")));
        assertTrue(AppDriver.texts(mine.getView()).contains("Cats\n"));
        // Dogs is matched without a trailing newline, so any text containing it fails the test.
        assertFalse(AppDriver.texts(mine.getView()).contains("Dogs"));

        // Edit my stickers: the bin of "Party Pack", confirmed, uninstalls it.
        Toolbar toolbar = find(store.getWindow().getDecorView(), Toolbar.class);
        toolbar.getMenu().performIdentifierAction(R.id.action_edit_my_stickers, 0);
        AppDriver.idle(300);
        // findContainingItemView maps the title's text view to its RecyclerView row, so the bin
        // clicked next is the one of Party Pack and not of another row.
        View row = find(mine.getView(), RecyclerView.class).findContainingItemView(AppDriver.text(mine.getView(), "Party Pack"));
        row.findViewById(R.id.my_stickers_delete).performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton(store.getString(R.string.store_delete_pack_button)).performClick();
        // The never-installed dogs row is still in the table; only party is removed, giving
        // "cats,dogs".
        assertTrue(AppDriver.waitFor(() -> "cats,dogs".equals(storedIds())));
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(mine.getView()).contains("Party Pack")));
    }

    /**
     * Searches depth first, each fragment before its child fragments, and returns the first
     * MyStickersFragment found, or null for an empty list or no match.
     */
    private static MyStickersFragment myStickers(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            MyStickersFragment found = fragment instanceof MyStickersFragment ? (MyStickersFragment) fragment
                    : myStickers(fragment.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Joins the ids in id order with commas; for rows cats and dogs the first append adds no comma
     * and the second adds one, giving "cats,dogs", and an empty table gives "".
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

    /**
     * Pre-order search: the view itself is tested first, then each child subtree in child order,
     * so the first match in that order wins; a leaf that is not of the type yields null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
