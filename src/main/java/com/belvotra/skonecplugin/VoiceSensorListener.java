/*
 * Receives VoiceSensor callbacks and hands each value to the activity's handler as the message's
 * what code, so delivery happens on the handler's thread.
 */
package com.belvotra.skonecplugin;

import android.util.Log;

import com.belvotra.skonecplugin.voiceSensor.VoiceSensor;

class VoiceSensorListener extends VoiceSensor.Listener {
    final BelvotraPlugin belvotraPlugin;
    VoiceSensorListener(BelvotraPlugin plugin)
    {
        this.belvotraPlugin = plugin;
    }

    @Override
    public void onReadComplete(int decibel) {
        // Keeps the latest reading on the activity before posting it.
        this.belvotraPlugin.loudness = decibel;
        this.belvotraPlugin.m_handler.sendEmptyMessage(decibel);
    }

    @Override
    public void onReadError(int error) {
        Log.d("BeFearless FOP", "error>>"+error);
        this.belvotraPlugin.m_handler.sendEmptyMessage(error);
    }
}
