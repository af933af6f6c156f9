/*
 * Broadcast receiver that turns replies from the companion app into plugin state. A "true" or
 * "false" result sets the connection flag, and any other numeric result is stored as the heart
 * rate. Intents with another action, or without a result extra, change nothing.
 */
package com.belvotra.skonecplugin.hbr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.belvotra.skonecplugin.BelvotraPlugin;

public class HBRCheckerReceiver extends BroadcastReceiver {

    public static final String TAG = "HBRChecker FOP Receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, String.valueOf(action));

        if ("com.belvotra.bf2.action.RESULT".equals(action))
        {
            String receivedResult = intent.getStringExtra("result");

            // Checked before the switch, because switching on a null String throws
            // NullPointerException.
            if (receivedResult == null)
            {
                Log.d(TAG, "ReceiveBroadcast : no result");
                return;
            }

            switch (receivedResult)
            {
                case "true":
                    // The toast uses the receiver's context, so it can appear without access to
                    // the activity.
                    Toast.makeText(context, "Connection success BF2", Toast.LENGTH_LONG).show();
                    BelvotraPlugin.SetConnect(true);
                    Log.d(TAG, "ReceiveBroadcast : true");
                    break;

                case "false":
                    BelvotraPlugin.SetConnect(false);
                    Log.d(TAG, "ReceiveBroadcast : false");
                    break;

                // Any other result is parsed as the heart rate, so "72" stores 72. Text such as
                // "abc" throws NumberFormatException, is logged, and leaves the previous rate
                // unchanged.
                default:
                    try
                    {
                        BelvotraPlugin.SetHeartbeatRate(Integer.parseInt(receivedResult));
                        Log.d(TAG, "ReceiveBroadcast : " + BelvotraPlugin.GetHeartbeatRate());
                    }
                    catch (NumberFormatException e)
                    {
                        Log.d(TAG, "ReceiveBroadcast : unexpected result " + receivedResult);
                    }
                    break;
            }
        }
    }
}
