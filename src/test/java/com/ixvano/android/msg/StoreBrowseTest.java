/*
 * Opens the main screen for a phone number and walks through store screens by clicking labelled
 * text, building each started activity by hand from the intent the click started. startedFrom
 * clears the activities started earlier before clicking, so nextStarted returns the one that click
 * launched. Views of screens opened earlier stay usable, so the package details screen is reached
 * from the store tab and the label screen from that details screen. The settings part reuses
 * SettingsTabTest.openGroup and finishes the start-for-result round trip by hand, passing the
 * picker's result code and intent back to the languages list through its shadow.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.ixvano.android.msg.settings.ui.SettingsListActivity;
import com.ixvano.android.msg.store.ui.languages.LanguagePickerActivity;
import com.ixvano.android.msg.store.ui.stickersstore.catalog.StoreCatalogLabelActivity;
import com.ixvano.android.msg.store.ui.stickersstore.categories.StoreCategoryItemsTabNavActivity;
import com.ixvano.android.msg.store.ui.stickersstore.details.StorePackageDetailsActivity;
import com.ixvano.android.msg.store.ui.stickersstore.search.StoreSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The store is browsed from its tab (its title above its tab strip, its list below): a category
 * lists its packages, a package's label lists the packages of that label, whose search finds packages by name (or none); the sticker search
 * languages row of the settings adds a language picked in the language picker.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreBrowseTest {

    @Test
    public void categoriesLabelsSearchAndSearchLanguagesAreBrowsed() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        TabLayout tabs = main.get().findViewById(R.id.tab_nav_tabs);
        // Tab 2 holds the store, as the pager looked up next shows; tab 3 is settings further
        // down.
        tabs.getTabAt(2).select();
        AppDriver.idle(500);
        View store = main.get().findViewById(R.id.store_view_pager);
        View appBar = (View) main.get().findViewById(R.id.store_tab_layout).getParent();
        // The app bar's bottom must not lie below the top of the pager's parent, so the tab strip
        // does not cover the list; the message carries the bottom value.
        assertTrue(appBar.getBottom() + " > list", appBar.getBottom() <= ((View) store.getParent()).getTop());
        assertEquals("Sticker store", ((CustomToolbar) appBar.findViewById(R.id.toolbar)).getTitle().toString());

        // The category screen must list Kittens then Puppies and must not list Space Trip, which
        // belongs to another category.
        View animals = open(store, "Animals", StoreCategoryItemsTabNavActivity.class);
        assertTrue(AppDriver.texts(animals), AppDriver.texts(animals).contains("Kittens\nPuppies\n"));
        assertFalse(AppDriver.texts(animals).contains("Space Trip"));

        View space = open(store, "Space Trip", StorePackageDetailsActivity.class);
        // The recommended label on the package details screen opens the screen listing every
        // package with that label.
        View recommended = open(space, "recommended", StoreCatalogLabelActivity.class);
        assertEquals("Recommended stickers", ((CustomToolbar) recommended.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(AppDriver.texts(recommended), AppDriver.texts(recommended).contains("Kittens\nSpace Trip\n"));
        assertFalse(AppDriver.texts(recommended).contains("Puppies"));

        ((CustomToolbar) recommended.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // The search screen's intent is the one started by the toolbar's search action.
        View search = Robolectric.buildActivity(StoreSearchActivity.class, AppDriver.nextStarted(StoreSearchActivity.class))
                .setup().get().getWindow().getDecorView();
        EditText query = search.findViewById(R.id.store_search_input);
        // Each text change runs a new search, so the results are waited for; pup matches Puppies
        // only, and zebras matches nothing.
        query.setText("pup");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(search).contains("Puppies\n")));
        assertFalse(AppDriver.texts(search).contains("Kittens"));
        query.setText("zebras");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(search).contains("No sticker packages")));

        // Settings > Media > Sticker search languages > Add language > French.
        tabs.getTabAt(3).select();
        AppDriver.idle(300);
        View media = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "Media");
        ActivityController<SettingsListActivity> languages = Robolectric.buildActivity(SettingsListActivity.class,
                startedFrom(media, "Sticker search languages", SettingsListActivity.class)).setup();
        AppDriver.idle(300);
        View list = languages.get().getWindow().getDecorView();
        AppDriver.clickableText(list, "Add language").performClick();
        // Add language starts the picker for a result; the pending request is taken from the
        // shadow so its intent can build the picker and later be handed back with the result.
        ShadowActivity.IntentForResult pick = shadowOf(languages.get()).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(LanguagePickerActivity.class, pick.intent).setup().get();
        AppDriver.idle(300);
        AppDriver.clickableText(picker.getWindow().getDecorView(), "French").performClick();
        // Picking a language finishes the picker at once, before its result is delivered.
        assertTrue(picker.isFinishing());
        shadowOf(languages.get()).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // French is expected right before the Add language row, as the list shows after the
        // result.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains("French\nAdd language")));
    }

    /** Taps [label] in [view] and returns the screen of [type] it opens. */
    private static View open(View view, String label, Class<? extends Activity> type) {
        View screen = Robolectric.buildActivity(type, startedFrom(view, label, type)).setup().get().getWindow().getDecorView();
        AppDriver.idle(500);
        return screen;
    }

    /**
     * Clears earlier started activities, clicks the label and returns the intent of the activity
     * of the given type that the click started.
     */
    private static Intent startedFrom(View view, String label, Class<? extends Activity> type) {
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(view, label).performClick();
        return AppDriver.nextStarted(type);
    }
}
