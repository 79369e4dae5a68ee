/*
 * Walks MainActivity's static entry points in one sequence. Each step prints the intents started
 * and the Unity log messages that arrived since the previous step. The account added before launch
 * gives GETMAILID an address to report, and MainActivityTest's two games fill the more-games
 * panel. Nothing is asserted, so the run fails only if a call throws.
 */
package com.example.passmsg;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: Robolectric stands for Android and this class for the game's scripts.
 * It launches MainActivity, waits out its two seconds, makes the game's static calls and prints
 * what the game receives and what the app starts. Run it with: mvn test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Stays null until launch, so step skips reading started intents before an activity exists.
     */
    private MainActivity activity;
    /**
     * Counts the Unity log entries printed so far. The log keeps every entry, so this index lets
     * each step print only the new ones.
     */
    private int received;

    @Test
    public void play() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("player@example.com", "com.google"));
        step("launch");
        activity = Game.launch().get();

        step("GETMAILID()");
        MainActivity.GETMAILID();

        step("GPLUS(\"true\") and a tap on the share strip");
        MainActivity.GPLUS("true");
        MainActivity.layout.performClick();

        step("SENDPHPDATA(two games) and SHOWMOREGAMES(\"normal\")");
        MainActivity.SENDPHPDATA("[" + MainActivityTest.GAME_ONE + "," + MainActivityTest.GAME_TWO + "]");
        MainActivity.SHOWMOREGAMES("normal");
        // Item views are built straight from the adapter, and child 1 of each holds the game's
        // name.
        for (int i = 0; i < MainActivity.gridview.getCount(); i++) {
            ViewGroup item = (ViewGroup) MainActivity.gridview.getAdapter().getView(i, null, MainActivity.gridview);
            System.out.println("   panel shows: " + ((TextView) item.getChildAt(1)).getText());
        }
        MainActivity.hideallmoregames();

        step("LOADADMOB() and SHOWADMOB()");
        MainActivity.LOADADMOB();
        // onAdLoaded is posted to the main looper, so the loaded flag reads true only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("   interstitial loaded: " + Admob.IsInterstitialLoaded);
        MainActivity.SHOWADMOB();
        Dialog ad = ShadowDialog.getLatestDialog();
        System.out.println("   interstitial showing: " + (ad != null && ad.isShowing()));

        step("SHAREALL(\"screenshot.png\") and its result");
        MainActivity.SHAREALL("screenshot.png");
        // The chooser is started for a result, and feeding back result code 0 (RESULT_CANCELED)
        // with no data lets the app report the share to the game, which the next step prints.
        IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("   request code: " + share.requestCode);
        shadowOf(activity).receiveResult(share.intent, 0, null);

        step("SHOWRATING()");
        MainActivity.SHOWRATING();
        System.out.println("   rating dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // A null step flushes what the last step started or sent, with no new heading after it.
        step(null);
    }

    /** Prints what the last step made the app start and the game receive, then the next step. */
    private void step(String next) {
        // getNextStartedActivity removes each intent as it returns it, so every started intent is
        // printed once and the loop ends when the queue is empty.
        for (Intent started; activity != null && (started = Game.nextStarted(activity)) != null; ) {
            System.out.println("   app starts: " + started);
        }
        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
        for (; received < messages.size(); received++) {
            System.out.println("   game receives: " + messages.get(received).msg);
        }
        if (next != null) {
            System.out.println("== " + next);
        }
    }
}
