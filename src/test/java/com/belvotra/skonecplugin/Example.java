package com.belvotra.skonecplugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The start: plays the game's part and the band app's, and prints what the plug-in logs.
@RunWith(RobolectricTestRunner.class)
public class Example {
    static final String RESULT = "com.belvotra.bf2.action.RESULT";

    // The microphone hears each sample at this value, or read returns it when it is negative.
    static void feed(int sample) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (short) sample);
                return sample < 0 ? sample : size;
            }
        });
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        feed(1000);
        BelvotraPlugin plugin = Robolectric.buildActivity(BelvotraPlugin.class).setup().get();
        plugin.DemandIsConnected();
        answer(plugin, "true");
        plugin.DemandCheckHBR(true);
        plugin.DemandGetHBR();
        answer(plugin, "72");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + ", connected: "
                + BelvotraPlugin.IsConnected() + ", rate: " + BelvotraPlugin.GetHeartbeatRate());
        plugin.PluginToUnitySendMessage();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The band's app: takes the commands sent so far and answers with a result.
    static void answer(BelvotraPlugin plugin, String result) {
        System.out.println("band app got: " + BelvotraPluginTest.commands());
        shadowOf(plugin.getApplication()).clearBroadcastIntents();
        BelvotraPluginTest.send(result);
    }
}
