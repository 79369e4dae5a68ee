package com.example.passmsg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Plays the game's side in the tests: launches MainActivity and reads what the game receives. */
final class Game {

    /** MainActivity's statics outlive an activity; each test starts from a fresh game. */
    static void reset() throws Exception {
        // possibleEmail is private, so it is cleared through reflection.
        Field possibleEmail = MainActivity.class.getDeclaredField("possibleEmail");
        possibleEmail.setAccessible(true);
        possibleEmail.set(null, null);
        MainActivity.appList = null;
        MainActivity.isMoreGamesShowing = false;
        MainActivity.PanelV = null;
        MainActivity.plusOneButton = null;
        // Admob's flag is static too, and would otherwise carry a loaded ad into the next test.
        Admob.IsInterstitialLoaded = false;
    }

    /** Launches MainActivity as Android does and waits out the two seconds of viewAdding. */
    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return controller;
    }

    /** The last message that reached the game through UnityPlayer.UnitySendMessage. */
    static String lastMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // Null until something is logged under the tag Unity; otherwise the newest entry.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    static Intent nextStarted(MainActivity activity) {
        // Each call takes one intent off the queue. It gives null once all are taken.
        return shadowOf(activity).getNextStartedActivity();
    }
}
