package com.ixvano.android.msg;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.multiline.ui.EditMultiLineActivity;
import com.ixvano.android.msg.multiline.ui.MultiLineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Manage lines, from its settings row, lists the account's line (its own number, "Main line" while
 * unnamed); the line opens to be named, and the name shows in the list; a blank name leaves it
 * unnamed.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLineTest {

    @Test
    public void theLinesAreListedAndOneIsNamed() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        View general = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "General");

        AppDriver.clickableText(general, "Manage lines").performClick();
        Intent intent = AppDriver.nextStarted(MultiLineActivity.class);
        ActivityController<MultiLineActivity> lines = Robolectric.buildActivity(MultiLineActivity.class, intent).setup();
        AppDriver.idle(300);
        View list = lines.get().findViewById(R.id.ll_multi_line_list);
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains("Main line\n+351912345678"));

        name(lines, "   ");
        assertNotNull(AppDriver.texts(list), AppDriver.text(list, "Main line"));
        name(lines, "Work");
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains("Work\n+351912345678"));
    }

    /** Opens the line of [lines], types [label] as its name and saves it, back on [lines]. */
    private static void name(ActivityController<MultiLineActivity> lines, String label) {
        AppDriver.clickableText(lines.get().findViewById(R.id.ll_multi_line_list), "+351912345678").performClick();
        Intent intent = AppDriver.nextStarted(EditMultiLineActivity.class);
        ActivityController<EditMultiLineActivity> edit = Robolectric.buildActivity(EditMultiLineActivity.class, intent).setup();
        AppDriver.idle(300);
        ((TextView) edit.get().findViewById(R.id.et_multi_line_label)).setText(label);
        edit.get().findViewById(R.id.btn_multi_line_save).performClick();
        assertTrue(edit.get().isFinishing());
        edit.pause().stop().destroy();
        lines.pause().resume();
        AppDriver.idle(300);
    }
}
