/*
 * Opens My QR code from the settings tab and waits for the code image and its "Valid until" line.
 * It then decodes, with ZXing, the PNG the code manager wrote into the app's files directory to
 * check the number it carries. The toolbar's save is used only once enabled, followed by share,
 * whose chooser intent is opened to reach the inner send intent and its stream. Last, the window
 * brightness is checked before and after switching to the scan tab.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixvano.android.msg.settings.ui.SettingsMyQRCodeActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.FileManagerProvider;
import unnamed.FileServiceImpl;
import unnamed.QRCodeManagerImpl;

/**
 * The settings' "My QR code" shows the account's code (its number in international form) with
 * its expiry; its toolbar saves it to the media folder and shares the saved image.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeTest {

    @Test
    public void myQrCodeIsShownSavedAndShared() throws Exception {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        View general = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "General");
        AppDriver.clickableText(general, "My QR code").performClick();
        Activity screen = Robolectric.buildActivity(SettingsMyQRCodeActivity.class,
                AppDriver.nextStarted(SettingsMyQRCodeActivity.class)).setup().get();
        View page = screen.getWindow().getDecorView();
        ImageView code = screen.findViewById(R.id.iv_qr_code);
        assertTrue(AppDriver.texts(page), AppDriver.waitFor(() -> code.getDrawable() != null && AppDriver.texts(page).contains("Valid until")));
        // The decoded image is the file the code manager wrote, read from the file service's files
        // directory.
        BufferedImage png = ImageIO.read(new File(((FileServiceImpl) FileManagerProvider.getInstance()).getFilesDir(), QRCodeManagerImpl.IMAGE_FILE_NAME));
        // ARGB pixels are read row by row, the layout RGBLuminanceSource expects.
        int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        String vcard = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels)))).getText();
        // The number must be followed by a newline in the vCard, so a longer number with the same
        // start would fail.
        assertTrue(vcard, vcard.contains("TEL:+351912345678\n"));

        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        // Save is used only after the menu enables it.
        assertTrue(AppDriver.waitFor(() -> menu.findItem(R.id.action_save).isEnabled()));
        menu.performIdentifierAction(R.id.action_save, 0);
        String saved = screen.getString(R.string.media_exchange_file_saved);
        // The toast text is a CharSequence, or null before any toast; String.valueOf and
        // contentEquals compare it with the saved message.
        assertTrue(AppDriver.waitFor(() -> saved.contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        AppDriver.skipStartedActivities();
        menu.performIdentifierAction(R.id.action_share, 0);
        Intent[] chooser = new Intent[1];
        // A one-element array holds the intent, because the lambda cannot assign a local variable.
        assertTrue(AppDriver.waitFor(() -> (chooser[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null));
        // Sharing starts a chooser, so the actual send intent is read from its EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must point to a non-empty myQrCode.png.
        assertTrue(image.getPath(), image.getPath().endsWith("myQrCode.png") && new File(image.getPath()).length() > 0);

        // The code is shown at full brightness; the scan tab gets the screen's own brightness back.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, screen.getWindow().getAttributes().screenBrightness, 0f);
        // Tapping the scan tab must bring the brightness back from full to the screen's own
        // setting.
        screen.findViewById(R.id.tab_scan_qr_code).performClick();
        assertTrue(AppDriver.waitFor(() -> screen.getWindow().getAttributes().screenBrightness
                == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE));
    }
}
