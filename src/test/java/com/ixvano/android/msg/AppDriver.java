package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.chats.ui.composer.GroupChatComposerActivity;
import com.ixvano.android.msg.chats.ui.chatdetails.SingleChatDetailsActivity;
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileActivity;
import com.ixvano.android.msg.provisioning.ProvisioningManager;
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity;
import com.ixvano.android.msg.provisioning.ui.ProvisioningTabletActivity;
import com.ixvano.android.msg.sketch.SketchActivity;
import com.ixvano.android.msg.wizards.welcomewizard.WelcomeWizardActivity;
import com.ixvano.android.msg.wizards.welcomewizard.WelcomeWizardTabletActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;

import unnamed.ProvisioningManagerImpl;

/**
 * Drives the app the way the system and the user would: starts its screens, takes the next one
 * it asks for, types and taps. The messaging engine works on its own threads, so waits poll.
 */
final class AppDriver {
    private AppDriver() {}

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ProvisioningManagerImpl provisioning() {
        return (ProvisioningManagerImpl) ProvisioningManager.getInstance();
    }

    /** Runs the main looper and lets the engine's threads work until [done] or 10 s. */
    static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    static void idle(int millis) {
        for (int waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether the device is a tablet (its screens have tablet forms). */
    static boolean tablet() {
        return app().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The launcher activity, started as the launcher starts it. */
    static ActivityController<SplashScreenActivity> launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
    }

    /** The next activity that the app started, which must be of [type]. */
    static Intent nextStarted(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertNotNull("no activity started, expected " + type.getSimpleName(), next[0]);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Taps the main screen's FAB, then "New broadcast"; returns the composer's intent that the app started. */
    static Intent openNewBroadcast(Activity main) {
        ViewGroup fab = main.findViewById(R.id.fab_container);
        skipStartedActivities();
        fab.getChildAt(1).performClick();
        clickableText(fab, "New broadcast").performClick();
        return nextStarted(GroupChatComposerActivity.class);
    }

    /**
     * Opens the chat of the chat list's only row ([chats] has one once the message is listed) as a
     * user taps it; returns the chat screen.
     */
    static Activity openOnlyChat(RecyclerView chats) {
        assertTrue(waitFor(() -> chats.getChildCount() == 1));
        skipStartedActivities();
        chats.getChildAt(0).performClick();
        Activity chat = Robolectric.buildActivity(SingleChatActivity.class, nextStarted(SingleChatActivity.class)).setup().get();
        idle(500);
        return chat;
    }

    /**
     * Opens the main screen's only chat, its details from the chat's toolbar and the contact
     * profile from the details' contact card, as a user taps through them; returns the profile.
     */
    static Activity openProfileFromChat(Activity main) {
        Activity chat = openOnlyChat(main.findViewById(R.id.lv_chats));
        ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_view_chat_details, 0);
        Activity details = Robolectric.buildActivity(SingleChatDetailsActivity.class,
                nextStarted(SingleChatDetailsActivity.class)).setup().get();
        View detailsScreen = details.getWindow().getDecorView();
        String card = details.getString(R.string.k4_go_to_contact_card);
        assertTrue(waitFor(() -> text(detailsScreen, card) != null));
        clickableText(detailsScreen, card).performClick();
        return Robolectric.buildActivity(ContactProfileActivity.class, nextStarted(ContactProfileActivity.class)).setup().get();
    }

    /** The paths of the files sent in the chat with [peer] (outgoing transfers that did not fail), as the engine holds them. */
    static java.util.List<String> sentFiles(String peer) {
        java.util.List<String> paths = new java.util.ArrayList<>();
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> {
            for (com.dortatra.wcl.HistoryEntry entry : entries) {
                Object data = entry instanceof com.dortatra.wcl.HistoryEntryData ? ((com.dortatra.wcl.HistoryEntryData) entry).getData() : null;
                if (data instanceof com.dortatra.wcl.FileTransferInfo && !((com.dortatra.wcl.FileTransferInfo) data).isIncoming()
                        && ((com.dortatra.wcl.FileTransferInfo) data).getState() != com.dortatra.wcl.FileTransferInfo.State.FT_STATE_FAILED) {
                    paths.add(((com.dortatra.wcl.FileTransferInfo) data).getFilePath().getPath());
                }
            }
        }, new URI.Builder(peer, "").build(), null, true);
        return paths;
    }

    /**
     * Sends the picture the [camera] screen took (its send button) through the sketch editor's
     * Done, as a user does; the camera screen then holds the result for its caller.
     */
    static void sendThroughSketch(Activity camera) {
        camera.findViewById(R.id.fab_send_button).performClick();
        ShadowActivity.IntentForResult sketch = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(SketchActivity.class.getName(), sketch.intent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(SketchActivity.class, sketch.intent).setup().get();
        idle(300);
        editor.findViewById(R.id.iv_sketch_done).performClick();
        shadowOf(camera).receiveResult(sketch.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Forgets the activities that the app started so far. */
    static void skipStartedActivities() {
        idle(300);
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // taken
        }
    }

    /** The visible button of the latest dialog that reads [label]. */
    static Button dialogButton(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        Button button = findButton(dialog.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        return button;
    }

    /** The text view that shows [label]. */
    static View text(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The clickable view (the text view or a parent of it) that shows [label]; a list scrolls to it. */
    static View clickableText(View view, String label) {
        View found = text(view, label);
        for (int i = 0; found == null && view instanceof RecyclerView && i < ((RecyclerView) view).getAdapter().getItemCount(); i++) {
            ((RecyclerView) view).scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            found = text(view, label);
        }
        assertNotNull("no " + label, found);
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        return found;
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Button findButton(View view, String label) {
        if (view instanceof Button && view.isShown() && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types [number] on the phone number screen and confirms it. */
    static void enterNumber(ProvisioningActivity screen, String number) {
        ((TextView) screen.findViewById(R.id.et_number)).setText(number);
        idle(300);
        screen.findViewById(R.id.btn_provisioning_confirm).performClick();
        idle(500);
    }

    /**
     * Waits for the SMS consent screen that the app opens once the code SMS is in, and consents:
     * the consent screen hands the SMS back to the app.
     */
    static void consentToCodeSms(ProvisioningActivity screen) {
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult[] consent = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadow.getNextStartedActivityForResult()) != null) {
                if (next.requestCode == ProvisioningManagerImpl.REQUEST_CODE_SMS_USER_CONSENT) {
                    consent[0] = next;
                }
            }
            return consent[0] != null;
        });
        assertNotNull("no SMS consent asked", consent[0]);
        shadow.receiveResult(consent[0].intent, Activity.RESULT_OK, new Intent().putExtras(consent[0].intent));
    }

    /**
     * Provisions the account from a cold start: the splash leads to the phone number screen, the
     * number is confirmed, the code SMS is consented to; the screen closes as the account registers
     * and the splash beneath it takes up the state again: it leads the new account to the welcome
     * wizard.
     * Returns the splash.
     */
    static ActivityController<SplashScreenActivity> provision(String number) {
        ActivityController<SplashScreenActivity> splash = launch();
        // On a tablet the phone number screen is its tablet form.
        Class<? extends ProvisioningActivity> phoneScreen = tablet() ? ProvisioningTabletActivity.class : ProvisioningActivity.class;
        Intent phone = nextStarted(phoneScreen);
        splash.pause();
        ActivityController<? extends ProvisioningActivity> screen = Robolectric.buildActivity(phoneScreen, phone).setup();
        idle(500);
        enterNumber(screen.get(), number);
        dialogButton(screen.get().getString(R.string.dialog_yes)).performClick();
        consentToCodeSms(screen.get());
        assertTrue(waitFor(() -> screen.get().isFinishing()
                && provisioning().getProvisioningState() == ProvisioningManagerImpl.STATE_REGISTERED));
        screen.pause().stop().destroy();
        splash.resume();
        return splash;
    }

    /** The welcome wizard that the splash led to, started. */
    static ActivityController<? extends WelcomeWizardActivity> openWelcomeWizard() {
        Class<? extends WelcomeWizardActivity> type = tablet() ? WelcomeWizardTabletActivity.class : WelcomeWizardActivity.class;
        Intent wizard = nextStarted(type);
        ActivityController<? extends WelcomeWizardActivity> screen = Robolectric.buildActivity(type, wizard).setup();
        idle(500);
        return screen;
    }

    /**
     * Leaves the wizard's page (its only one) as it is and goes on: the wizard ends on the main
     * screen. Returns the main screen's intent.
     */
    static Intent finishWelcomeWizard(ActivityController<? extends WelcomeWizardActivity> wizard) {
        wizard.get().findViewById(R.id.btn_onboarding_next).performClick();
        Intent main = nextStarted(TabNavActivity.class);
        assertTrue(wizard.get().isFinishing());
        wizard.pause().stop().destroy();
        return main;
    }

    /** Provisions the account, goes through the welcome wizard and opens the main screen it leads to. */
    static ActivityController<TabNavActivity> openMainScreen(String number) {
        provision(number).pause().stop().destroy();
        Intent main = finishWelcomeWizard(openWelcomeWizard());
        ActivityController<TabNavActivity> screen = Robolectric.buildActivity(TabNavActivity.class, main).setup();
        idle(500);
        return screen;
    }

    /** Long-presses the row of [list] that shows [text]: it starts the selection. */
    static void longPressRow(RecyclerView list, String text) {
        View row = text(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        idle(200);
    }

    /** Taps the item [id] of the action mode shown over [screen]. */
    static void tapActionModeItem(Activity screen, int id) {
        actionMenu(screen.getWindow().getDecorView()).getMenu().performIdentifierAction(id, 0);
        idle(300);
    }

    private static ActionMenuView actionMenu(View view) {
        if (view instanceof ActionMenuView && view.isShown()) {
            return (ActionMenuView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActionMenuView found = actionMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The phone sends the app's SMS: the app is the default SMS app, and the user picks SIM 1 in
     * Settings → General → SIM cards ([settings], the Settings tab's list).
     */
    static void readyForSms(View settings) {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app().getPackageName());
        clickableText(SettingsTabTest.openGroup(SettingsTabTest.openGroup(settings, "General"), "SIM cards"), "SIM 1").performClick();
        idle(300);
        dialogButton("OK").performClick();
    }

    /** A message from [peer] (a tel: address) arrives. */
    static void receiveMessage(String peer, String text) {
        COMLibApp.comLibInstance().apis().conversation().injectIncomingMessage(new URI.Builder(peer, "").build(), text, null);
    }
}
