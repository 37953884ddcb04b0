/*
 * Drives the theme picker under Robolectric against the local API server. Each test waits for the
 * three theme rows, taps one row and confirms its dialog, then checks the theme pair datahelper
 * stored, the latest toast and the cover image in files storage. The free theme is followed into a
 * new MainActivity, whose toolbar background must be filled with the theme's colour. The paid
 * theme, with no rewarded ad available, must leave the default pair in place and write no cover.
 */
package com.evtavik.jadwalsiaranlangsung;

import static com.evtavik.jadwalsiaranlangsung.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import com.evtavik.jadwalsiaranlangsung.helper.datahelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Arrays;

/**
 * NATIVE graphics gives bitmaps real pixel data, which BitmapFactory decoding and the getPixel
 * check below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesActivityTest {

    ThemesActivity themes;

    @Before
    public void setUp() throws Exception {
        // The server comes first because datahelper reads its address once; WorkManager is reset
        // before the activity is built so the new application initialises its own instance.
        TestSupport.api();
        TestSupport.resetWorkManager();
        themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        // Rows arrive asynchronously from the server, so the test waits for all three before
        // clicking rows 0 or 1.
        await(() -> themes.recyclerView.getAdapter().getItemCount() == 3);
    }

    /**
     * The confirm dialog is taken as the latest one shown; idling the main looper afterwards runs
     * the work the click posted before anything is asserted.
     */
    private void chooseAndConfirm(int position) {
        MainActivityTest.row(themes.recyclerView, position).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freeThemeIsSavedAndShownInTheToolbar() throws Exception {
        assertEquals("Biru Laut", MainActivityTest.text(MainActivityTest.row(themes.recyclerView, 0), R.id.title));
        chooseAndConfirm(0);
        assertEquals(Arrays.asList("biru", "#0D47A1"), datahelper.getTheme(themes));
        assertEquals("Theme disimpan, restart aplikasi untuk menerapkannya", ShadowToast.getTextOfLatestToast());
        File cover = new File(themes.getFilesDir(), "biru.png");
        // The cover is written in the background, so this polls until the file exists and decodes.
        // A missing file or a partly written one that decodes to null both count as not ready yet.
        await(() -> {
            try (FileInputStream in = new FileInputStream(cover)) {
                return BitmapFactory.decodeStream(in) != null;
            } catch (FileNotFoundException notYet) {
                return false;
            }
        });

        MainActivity main = MainActivityTest.start(MainActivity.class, null);
        Drawable toolbar = ((Toolbar) main.findViewById(R.id.mToolbar)).getBackground();
        // 0xFF0D47A1 is the opaque ARGB form of "#0D47A1", so pixel (1,1) shows the toolbar bitmap
        // was painted with the saved colour.
        assertEquals(0xFF0D47A1, ((BitmapDrawable) toolbar).getBitmap().getPixel(1, 1));
    }

    @Test
    public void paidThemeIsNotSavedWithoutTheRewardedAd() {
        chooseAndConfirm(1);
        // The stored pair stays at the default, so confirming a paid theme changes nothing.
        assertEquals(Arrays.asList("bgbar_def2", "#000"), datahelper.getTheme(themes));
        assertEquals("Iklan video belum tersedia, coba lagi nanti", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(themes.getFilesDir(), "merah.png").exists());
        assertTrue(themes.recyclerView.getAdapter().getItemCount() == 3);
    }
}
