/*
 * Provisions the number, opens the welcome wizard through AppDriver and fills in its profile page,
 * then finishes the wizard and reads the saved presence data. The gallery pick is simulated: the
 * wizard's for-result intent is answered by hand with the file URI of a PNG written to the cache.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dortatra.wcl.PresenceData;
import com.ixvano.android.msg.presence.PresenceManager;
import com.ixvano.android.msg.wizards.welcomewizard.WelcomeWizardActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PresenceDataSource;

/** A new account goes through the welcome wizard: the name and picture set on its profile page are saved. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeWizardTest {

    @Test
    public void newAccountSetsItsNameAndPictureInTheWelcomeWizardThenReachesTheMainScreen() throws IOException {
        AppDriver.provision("+351912345678");
        ActivityController<? extends WelcomeWizardActivity> wizard = AppDriver.openWelcomeWizard();

        // The page keeps a name to 32 characters: a longer one is cut.
        TextView name = wizard.get().findViewById(R.id.et_display_name);
        name.setText("Maria Albertina Sousa Figueiredo Costa");
        // The 38-character name is cut to its first 32, ending at Figueiredo.
        assertEquals("Maria Albertina Sousa Figueiredo", name.getText().toString());

        // A picture picked in the gallery (the photo sheet's second choice) is shown on the page.
        File picked = new File(AppDriver.app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 300 by 300 PNG, the file the gallery hands back.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        wizard.get().findViewById(R.id.fab_add_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the sheet's list is the gallery, which is started for result.
        ShadowActivity.IntentForResult gallery = shadowOf(wizard.get()).getNextStartedActivityForResult();
        shadowOf(wizard.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageView photo = wizard.get().findViewById(R.id.iv_my_profile_picture);
        // The page shows the picture as a bitmap drawable.
        assertTrue(AppDriver.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable));
        AppDriver.skipStartedActivities(); // the gallery

        AppDriver.finishWelcomeWizard(wizard);
        PresenceData saved = ((PresenceDataSource) PresenceManager.getInstance()).currentData();
        // The saved name is the cut one.
        assertEquals("Maria Albertina Sousa Figueiredo", saved.getName());
        // The saved picture's path names an existing file.
        assertTrue(new File(saved.getPicture().getPath()).isFile());
    }
}
