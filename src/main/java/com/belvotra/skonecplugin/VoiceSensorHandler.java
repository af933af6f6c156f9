/*
 * Runs on the looper of the thread that built it and forwards each message's what value to the
 * Unity object "Main Camera" as "Success:<value>".
 */
package com.belvotra.skonecplugin;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

class VoiceSensorHandler extends Handler {
    final BelvotraPlugin belvotraPlugin;

    VoiceSensorHandler(BelvotraPlugin plugin)
    {
        this.belvotraPlugin = plugin;
    }
    // Forwards the sensor reading or error code to Unity.
    public void handleMessage(Message msg) {
        // Readings and error codes both arrive in what, so Unity gets them in the same form; a
        // reading of 55 becomes "Success:55".
        UnityPlayer.UnitySendMessage("Main Camera", "RecvMsg", "Success:"+msg.what);

        Log.d("BeFearless FOP", "VoiceSensor : "+msg.what);
    }
}
