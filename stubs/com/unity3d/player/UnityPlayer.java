// Stand-in for the Unity engine's UnityPlayer: not the engine, only what MainActivity calls.
// UnitySendMessage logs what the game would receive instead of passing it to a script.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
