// Stand-in for prime31's UnityPlayerProxyActivity, the activity that hosts the Unity player:
// here it only makes itself UnityPlayer.currentActivity, so that the subclass is the game's activity.
package com.prime31;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
