package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.URI;
import com.ixvano.android.msg.contacts.profile.ui.ProfileImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tap on the contact profile's picture shows it full size, titled with the contact's name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProfileImagePreviewTest {

    @Test
    public void theProfilesPictureOpensFullSize() {
        AddressBook.install();
        Activity main = AppDriver.openMainScreen("+351912345678").get();
        AppDriver.receiveMessage(new URI.Builder("tel:" + AddressBook.NUMBER, "").build().toString(), "Hi");
        Activity profile = AppDriver.openProfileFromChat(main);
        AppDriver.idle(500);
        profile.findViewById(R.id.iv_avatar_photo).performClick();
        Activity preview = Robolectric.buildActivity(ProfileImagePreviewActivity.class,
                AppDriver.nextStarted(ProfileImagePreviewActivity.class)).setup().get();
        AppDriver.idle(500);
        assertEquals(AddressBook.NAME, String.valueOf(((Toolbar) preview.findViewById(R.id.toolbar)).getTitle()));
        assertNotNull(((Toolbar) preview.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save));
    }
}
