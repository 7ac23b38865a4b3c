/*
 * Sets up a group named "Climbing" that holds two image files, plus a third image sent in the
 * one-to-one chat with the inviter. It then walks from the chat list into the group chat, the
 * chat's details and its shared content. The media grid must hold only the group's two pictures,
 * and tapping the first opens a preview whose pager pages over both. Each activity is built from
 * the intent the previous screen started, with short idles that let the app load between steps.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.ixvano.android.msg.chats.ui.GroupChatActivity;
import com.ixvano.android.msg.chats.ui.chatdetails.GroupChatDetailsActivity;
import com.ixvano.android.msg.mediaexchange.MediaExchangeActivity;
import com.ixvano.android.msg.mediaexchange.preview.MediaExchangePreviewActivity;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A group's details open the media shared in the group: its pictures only (not another chat's),
 * each viewed in the preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GroupSharedMediaTest {

    @Test
    public void theSharedMediaOfAGroupAreListedAndViewed() {
        RecyclerView chats = AppDriver.openMainScreen("+351912345678").get().findViewById(R.id.lv_chats);
        // Registers 100,000 blocks total, free and available for the app's external files
        // directory, so storage checks made on that path under Robolectric find room for the
        // incoming files.
        ShadowStatFs.registerStats(AppDriver.app().getExternalFilesDir(null), 100_000, 100_000, 100_000); // free space
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // One blank 32 by 32 ARGB picture, compressed to PNG, supplies the bytes of every file
        // sent below.
        Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        URI ana = new URI.Builder("tel:+351910000001", "").build();
        GroupChatAPI groups = COMLibApp.comLibInstance().apis().groupChat();
        // The invite comes from Ana and names one other member; the returned info gives the group
        // URI that the group files are sent to.
        GroupChatInfo group = groups.injectGroupChatInvite(ana, "Climbing", Arrays.asList(new URI.Builder("tel:+351910000002", "").build()));
        ConversationAPI conversation = COMLibApp.comLibInstance().apis().conversation();
        // This picture goes to Ana's one-to-one chat, so it must stay out of the group's media.
        conversation.injectIncomingFileTransfer(ana, "private.png", new MediaType("image/png"), png.toByteArray());
        conversation.injectIncomingFileTransfer(group.getUri(), "wall.png", new MediaType("image/png"), png.toByteArray());
        conversation.injectIncomingFileTransfer(group.getUri(), "summit.png", new MediaType("image/png"), png.toByteArray());
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(chats, "Climbing") != null));
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(chats, "Climbing").performClick();
        Activity chat = Robolectric.buildActivity(GroupChatActivity.class, AppDriver.nextStarted(GroupChatActivity.class)).setup().get();
        AppDriver.idle(500);
        ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_view_group_chat_details, 0);
        Activity details = Robolectric.buildActivity(GroupChatDetailsActivity.class, AppDriver.nextStarted(GroupChatDetailsActivity.class)).setup().get();
        AppDriver.idle(500);
        AppDriver.clickableText(details.getWindow().getDecorView(), details.getString(R.string.k4_shared_content)).performClick();
        Activity media = Robolectric.buildActivity(MediaExchangeActivity.class, AppDriver.nextStarted(MediaExchangeActivity.class)).setup().get();
        RecyclerView grid = media.findViewById(R.id.media_grid);
        // Only the two group pictures are expected; the class's 1600 dp tall screen gives the grid
        // room to lay out each tile as a child.
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 2));

        grid.getChildAt(0).performClick();
        Activity preview = Robolectric.buildActivity(MediaExchangePreviewActivity.class,
                AppDriver.nextStarted(MediaExchangePreviewActivity.class)).setup().get();
        ViewPager pager = preview.findViewById(R.id.vp_media_preview);
        // The adapter may be set after setup, so the check guards against null before it counts
        // two pages.
        assertTrue(AppDriver.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
    }
}
