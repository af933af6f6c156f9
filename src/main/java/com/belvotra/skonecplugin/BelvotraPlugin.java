/*
 * Android activity that hosts the Unity player, sends commands to a companion app, and keeps the
 * replies for Unity to poll. The Demand methods broadcast command intents. Replies come back
 * through HBRCheckerReceiver, which writes the static connection flag and heart rate that the
 * static getters read. onCreate also starts a VoiceSensor whose readings pass through
 * VoiceSensorListener into m_handler and on to Unity.
 */
package com.belvotra.skonecplugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.belvotra.skonecplugin.voiceSensor.VoiceSensor;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class BelvotraPlugin extends UnityPlayerActivity {

    private final static String TAG = "BeFearless FOH";
    /**
     * Static so other classes can get the application context through GetContext without an
     * activity reference; it is null until onCreate runs.
     */
    private static Context context;

    /**
     * Static state written by HBRCheckerReceiver and read by the static getters; onCreate resets
     * both fields, so a recreated activity starts disconnected with a rate of 0.
     */
    private static boolean isConnected = false;
    private static int heartbeatRate = 0;

    // Last reading from the voice sensor and the handler that forwards it to Unity
    int loudness;
    Handler m_handler;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getApplicationContext();
        isConnected = false;
        heartbeatRate = 0;

        // The handler must exist before the sensor starts, because the listener posts to m_handler
        // on its first callback; built here on the main thread, it delivers messages on that
        // thread's looper.
        m_handler = new VoiceSensorHandler(this);
        new VoiceSensor(new VoiceSensorListener(this)).start();
    }

    public void DemandIsConnected()
    {
        // Sent whatever the current flag is, since the reply to this command is what sets the
        // flag.
        Intent i = new Intent("com.belvotra.bf2.action.COMMAND");
        i.putExtra("command", "isConnected");
        sendBroadcast(i);
    }

    public void DemandCheckHBR(boolean _hbrCheckFlag)
    {
        Intent i = new Intent("com.belvotra.bf2.action.COMMAND");
        // Heart-rate commands are sent only while connected; when disconnected, both branches are
        // skipped and the call does nothing.
        if (_hbrCheckFlag && BelvotraPlugin.isConnected)
        {
            i.putExtra("command", "hbr_on");
            sendBroadcast(i);
        }
        else if (!_hbrCheckFlag && BelvotraPlugin.isConnected)
        {
            i.putExtra("command", "hbr_off");
            sendBroadcast(i);
        }
    }

    public void DemandGetHBR()
    {
        Intent i = new Intent("com.belvotra.bf2.action.COMMAND");

        if (BelvotraPlugin.isConnected)
        {
            i.putExtra("command", "hbr_get");
            sendBroadcast(i);
        }

    }

    // Accessor
    public static boolean IsConnected()
    {
        Log.d(TAG, "IsConnected : " + isConnected);
        return isConnected;
    }

    public static void SetConnect(boolean connectFlag)
    {
        isConnected = connectFlag;
        Log.d(TAG, "SetConnect : " + isConnected);
    }

    public static int GetHeartbeatRate()
    {
        Log.d(TAG, "GetHeartbeatRate : " + heartbeatRate);
        return heartbeatRate;
    }

    public static void SetHeartbeatRate(int hbr)
    {
        heartbeatRate = hbr;
        Log.d(TAG, "SetHeartbeatRate : " + heartbeatRate);
    }

    public static Context GetContext()
    {
        return context;
    }

    void PluginToUnitySendMessage() {
        // Sends a fixed text to the "TestMessage" method of the Unity object named "Test".
        UnityPlayer.UnitySendMessage("Test", "TestMessage", "Message is Txt... Called PluginToUnitySendMessage");
    }

    //Debug Lifecycle method
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "BelvotraPlugin : Resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "BelvotraPlugin : Pause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "BelvotraPlugin : Stop");
    }
}
