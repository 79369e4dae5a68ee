/*
 * Checks the interstitial cycle through MainActivity's static LOADADMOB and SHOWADMOB calls. A
 * load completes only after the main looper runs a callback posted to it. Showing puts up a dialog
 * whose Close button both dismisses it and clears Admob.IsInterstitialLoaded.
 */
package com.example.passmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {

    @Before
    public void setUp() throws Exception {
        // Clears the loaded flag along with the other statics, so one test's ad does not carry
        // into the next.
        Game.reset();
        Game.launch();
    }

    @Test
    public void loadThenShowPutsUpInterstitialAndClosingClearsLoaded() {
        MainActivity.LOADADMOB();
        // onAdLoaded is posted to the main looper, so the flag stays false until this idle runs
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Admob.IsInterstitialLoaded);

        MainActivity.SHOWADMOB();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ViewGroup placeholder = (ViewGroup) ad.findViewById(android.R.id.content);
        // Inside the content frame, the placeholder holds the label at 0 and the Close button at
        // 1.
        Button close = (Button) ((ViewGroup) placeholder.getChildAt(0)).getChildAt(1);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        assertFalse(ad.isShowing());
        assertFalse(Admob.IsInterstitialLoaded);
    }

    @Test
    public void loadWhileLoadedMakesNoNewInterstitial() {
        MainActivity.LOADADMOB();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity.LOADADMOB();
        // An idle looper means nothing new was posted, so the second call ran no further load.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void showWithNoneLoadedShowsNothing() {
        MainActivity.SHOWADMOB();
        // With the flag false after reset, no dialog is ever made.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
