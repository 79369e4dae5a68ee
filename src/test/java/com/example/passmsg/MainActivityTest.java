/*
 * Pins down MainActivity's static bridge to the game: the strings the game receives through the
 * Unity log, the intents that the share, +1 and rating paths start, SENDPHPDATA's parsing and the
 * share strip built at launch. Every test resets MainActivity's statics first. Most then launch
 * through Game, so the two-second view setup has run before any static call. The share tests
 * register send targets in Robolectric's package manager to steer which request code SHAREALL
 * picks.
 */
package com.example.passmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The share paths send this https store page, while the rating and +1 paths expect other forms
     * of the same address.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.example.hillclimbtransport3d";

    @Before
    public void setUp() throws Exception {
        // Launch is left to each test, so it can add accounts or send targets first.
        Game.reset();
    }

    /**
     * Registers an account of type com.google with Robolectric's AccountManager shadow, which is
     * where the player's address is looked for.
     */
    private static void addAccount(String name) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account(name, "com.google"));
    }

    @Test
    public void launchKeepsLastEmailAndAddsHiddenShareStrip() {
        addAccount("first@example.com");
        addAccount("last@example.com");
        // This name is not an e-mail, so the expected result is the last e-mail-like name rather
        // than the last account added.
        addAccount("not an e-mail");
        ActivityController<MainActivity> controller = Game.launch();
        MainActivity activity = controller.get();

        assertEquals("market://details?id=com.example.hillclimbtransport3d", MainActivity.ratingLink);
        assertSame(activity, MainActivity.activity);
        ViewGroup strip = MainActivity.layout;
        // The strip hangs directly off the content frame and stays hidden until GPLUS("true"),
        // with the +1 button first and the SHARE label second.
        assertSame(activity.findViewById(android.R.id.content), strip.getParent());
        assertEquals(View.GONE, strip.getVisibility());
        assertSame(MainActivity.plusOneButton, strip.getChildAt(0));
        TextView share = (TextView) strip.getChildAt(1);
        assertEquals("SHARE", share.getText().toString());
        assertEquals(Color.RED, share.getCurrentTextColor());
        assertEquals(Typeface.BOLD, share.getTypeface().getStyle());

        MainActivity.GETMAILID();
        // The game receives one string per call: object and method first, then the key and value
        // joined by two underscores.
        assertEquals("JavaMsg.fromJavaCall(email__last@example.com)", Game.lastMessage());
    }

    @Test
    public void getMailIdWithNoEmailAccountSendsNull() {
        addAccount("player");
        Game.launch();

        MainActivity.GETMAILID();
        // With only a non-e-mail account, the value slot holds the text null.
        assertEquals("JavaMsg.fromJavaCall(email__null)", Game.lastMessage());
        // sendMsgToUnity takes the value before the key, so ("clicked", "share") arrives as
        // share__clicked.
        MainActivity.sendMsgToUnity("clicked", "share");
        assertEquals("JavaMsg.fromJavaCall(share__clicked)", Game.lastMessage());
    }

    @Test
    public void gplusShowsStripOnlyForTrue() {
        Game.launch();

        MainActivity.GPLUS("true");
        assertEquals(View.VISIBLE, MainActivity.layout.getVisibility());
        // Matching is case-sensitive: "TRUE" does not count as true and hides the strip again.
        MainActivity.GPLUS("TRUE");
        assertEquals(View.GONE, MainActivity.layout.getVisibility());
    }

    @Test
    public void stripAndShareLabelStartGooglePlusShare() {
        MainActivity activity = Game.launch().get();
        MainActivity.GPLUS("true");

        // The whole strip and its SHARE label each start a share, so two intents are queued and
        // checked in order.
        MainActivity.layout.performClick();
        MainActivity.layout.getChildAt(1).performClick();
        for (int i = 0; i < 2; i++) {
            Intent share = Game.nextStarted(activity);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            // The intent comes from PlusShare.Builder, which puts the text in EXTRA_TEXT and the
            // content URL in the data.
            assertEquals("Download now " + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(Uri.parse(STORE_PAGE), share.getData());
        }
    }

    @Test
    public void plusOneStartsForResultAndResumeRefreshesIt() {
        ActivityController<MainActivity> controller = Game.launch();
        MainActivity activity = controller.get();

        // The button was initialized with a request code and no listener, so the tap starts its
        // intent for a result.
        MainActivity.plusOneButton.performClick();
        IntentForResult plusOne = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.PLUS_ONE_REQUEST_CODE, plusOne.requestCode);
        assertEquals(Uri.parse("https://market.android.com/details?id=com.example.hillclimbtransport3d"),
                plusOne.intent.getData());
        shadowOf(activity).receiveResult(plusOne.intent, Activity.RESULT_OK, null);
        // A RESULT_OK from +1 is expected to reach the game as share__notsure.., the same message
        // that RESULT_OK from the code-0 share chooser gives below.
        assertEquals("JavaMsg.fromJavaCall(share__notsure..)", Game.lastMessage());

        // After a pause and resume, the next tap is expected to start with request code 0 instead
        // of PLUS_ONE_REQUEST_CODE.
        controller.pause().resume();
        MainActivity.plusOneButton.performClick();
        assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    /**
     * Registers one activity that answers ACTION_SEND for any type, and its package name also
     * serves as its label.
     */
    private static void installSendApp(String packageName) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".Send";
        app.nonLocalizedLabel = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), app);
    }

    /**
     * System.arraycopy checks each element's type, so the copy fails if any entry is not a
     * LabeledIntent. A chooser without EXTRA_INITIAL_INTENTS leaves entries null, and this helper
     * then throws.
     */
    private static LabeledIntent[] extraEntries(Intent chooser) {
        Object[] entries = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        LabeledIntent[] labeled = new LabeledIntent[entries.length];
        System.arraycopy(entries, 0, labeled, 0, entries.length);
        return labeled;
    }

    @Test
    public void shareAllTargetsGmailAndReportsClicked() {
        installSendApp("com.google.android.gm");
        MainActivity activity = Game.launch().get();

        MainActivity.SHAREALL("shots/score.png");
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1 marks the case where this package is installed: the base intent is tied
        // to it and carries the image, leaving no extra entries.
        assertEquals(1, started.requestCode);
        assertEquals("Share Game", started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent base = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", base.getPackage());
        assertEquals("image/*", base.getType());
        // The name is resolved under external storage, so shots/score.png becomes a file URI for
        // shots/score.png inside that directory.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "shots/score.png")),
                base.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("I am playing Hill Climb Transporter 3D", base.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(0, extraEntries(started.intent).length);

        // For code 1 even a cancelled result counts as a share click.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("JavaMsg.fromJavaCall(share__clicked)", Game.lastMessage());
    }

    @Test
    public void shareAllAddsFacebookAsTextEntryWithCodeThree() {
        installSendApp("com.facebook.katana");
        MainActivity activity = Game.launch().get();

        MainActivity.SHAREALL("shots/score.png");
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // With this package installed instead, the code is 3, its entry is a text share of the
        // store page, and the base intent is left without a package.
        assertEquals(3, started.requestCode);
        LabeledIntent[] entries = extraEntries(started.intent);
        assertEquals(1, entries.length);
        assertEquals("com.facebook.katana", entries[0].getComponent().getPackageName());
        assertEquals("text/plain", entries[0].getType());
        assertEquals("Download now " + STORE_PAGE, entries[0].getStringExtra(Intent.EXTRA_TEXT));
        assertNull(((Intent) started.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void shareAllWithNeitherUsesCodeZeroAndReportsNotSure() {
        installSendApp("com.android.mms");
        MainActivity activity = Game.launch().get();

        MainActivity.SHAREALL("shots/score.png");
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Code 0 is the fallback when neither package is found, and the one installed target
        // becomes an image entry carrying the same file URI.
        assertEquals(0, started.requestCode);
        LabeledIntent[] entries = extraEntries(started.intent);
        assertEquals(1, entries.length);
        assertEquals("image/*", entries[0].getType());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "shots/score.png")),
                entries[0].getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        // On code 0, RESULT_OK is reported as share__notsure.. rather than share__clicked.
        assertEquals("JavaMsg.fromJavaCall(share__notsure..)", Game.lastMessage());
    }

    /**
     * Games in the JSON shape SENDPHPDATA reads. Their icon paths point nowhere, so CustomAdapter
     * shows only the placeholder colour.
     */
    static final String GAME_ONE = "{\"gamename\":\"Truck Race\",\"gplayid\":\"com.example.truck\","
            + "\"gimage\":\"truck.png\",\"gimage_path\":\"/missing/truck.png\",\"gdesc\":\"Race trucks\"}";
    static final String GAME_TWO = "{\"gamename\":\"Bus Driver\",\"gplayid\":\"com.example.bus\","
            + "\"gimage\":\"bus.png\",\"gimage_path\":\"/missing/bus.png\",\"gdesc\":\"Drive buses\"}";

    @Test
    public void sendPhpDataKeepsArrayPartAndParsesEachGame() {
        // Text outside the brackets is dropped, so "games:[...] end" parses as the two-game array.
        MainActivity.SENDPHPDATA("games:[" + GAME_ONE + "," + GAME_TWO + "] end");

        // Each JSON key lands under a TAG_ constant: gamename as TAG_NAME, gplayid as
        // TAG_LINKTO_ID, gimage as TAG_ICON, gimage_path as TAG_ICON_PATH and gdesc as
        // TAG_APPDESC.
        assertEquals(2, MainActivity.appList.size());
        HashMap<String, String> second = MainActivity.appList.get(1);
        assertEquals("Bus Driver", second.get(MainActivity.TAG_NAME));
        assertEquals("com.example.bus", second.get(MainActivity.TAG_LINKTO_ID));
        assertEquals("bus.png", second.get(MainActivity.TAG_ICON));
        assertEquals("/missing/bus.png", second.get(MainActivity.TAG_ICON_PATH));
        assertEquals("Drive buses", second.get(MainActivity.TAG_APPDESC));
    }

    @Test
    public void sendPhpDataStopsAtGameMissingAKeyAndKeepsNoneWithoutJson() {
        // The middle game lacks gplayid, so parsing stops there, keeping the first game and
        // dropping the third even though it is complete.
        MainActivity.SENDPHPDATA("[" + GAME_ONE + ",{\"gamename\":\"No id\",\"gimage\":\"a\","
                + "\"gimage_path\":\"b\",\"gdesc\":\"c\"}," + GAME_TWO + "]");
        assertEquals(1, MainActivity.appList.size());
        assertEquals("Truck Race", MainActivity.appList.get(0).get(MainActivity.TAG_NAME));

        // Null input leaves an empty list rather than null, so later code sees zero games.
        MainActivity.SENDPHPDATA(null);
        assertEquals(new ArrayList<HashMap<String, String>>(), MainActivity.appList);
    }

    @Test
    public void showRatingRateTellsGameAndOpensStoreCancelTellsGame() {
        MainActivity activity = Game.launch().get();

        MainActivity.SHOWRATING();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hill Climb Transporter 3D", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle runs anything the click posted to the main looper before the message and the
        // started intent are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("RateMeListener.OnRateClicked(Rate)", Game.lastMessage());
        assertEquals(Uri.parse("market://details?id=com.example.hillclimbtransport3d"),
                Game.nextStarted(activity).getData());

        MainActivity.SHOWRATING();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel only tells the game and closes the dialog, so the started-intent queue stays
        // empty.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("RateMeListener.OnCancelClicked(Cancel)", Game.lastMessage());
        assertFalse(dialog.isShowing());
        assertNull(Game.nextStarted(activity));
    }
}
