/*
 * Has no assertions. start() builds the first intent, adds string extras from a system property
 * and launches the activity. It then follows the activities the app starts, for at most ten hops,
 * and reports the last one. launch() creates each activity by reflection from the intent's
 * component class. printTexts walks the shown view tree depth first and prints every non-empty
 * TextView.
 */
package com.ixvano.android.msg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): boots the app from its manifest under Robolectric, launches the
 * launcher activity, or the one named by -Dactivity=class with -Dextras=key=value,..., follows the
 * activities that the app starts, prints the resumed activity and its visible texts, and saves a
 * screenshot to -Dscreenshot (default target/start.png). Surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty or absent property selects the package's launcher intent.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        // An empty property splits to one empty string, which has no '=' and so adds nothing.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int at = pair.indexOf('=');
            // Splitting at the first '=' keeps later ones in the value, so "a=b=c" gives key "a"
            // the value "b=c". A pair with no '=', or with '=' first, is skipped.
            if (at > 0) {
                intent.putExtra(pair.substring(0, at), pair.substring(at + 1));
            }
        }
        Activity activity = launch(intent);
        // Each hop idles the main looper for five seconds before checking for a started activity.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(app).getNextStartedActivity();
            // The loop stops when nothing was started, or when the started intent has no component
            // and so names no class to build.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = launch(next);
        }
        System.out.println("Resumed activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Only the latest dialog is printed, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        String file = System.getProperty("screenshot", "target/start.png");
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out
        // still gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component. asSubclass throws ClassCastException if that class is
        // not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // isShown also checks ancestors, so a hidden subtree is skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Every TextView subclass counts, so the contents of text inputs are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
