// Stand-in for Unity's UnityPlayer, which a Unity build brings: it logs each message sent to the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String object, String method, String message) {
        Log.d("UnityPlayer", object + "." + method + ": " + message);
    }
}
