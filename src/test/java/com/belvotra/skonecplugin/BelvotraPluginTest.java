/*
 * Drives the plug-in activity under Robolectric and checks its effects through helpers: send
 * broadcasts a result and drains the main looper, commands gathers the command extras the
 * application has broadcast, and unityGot searches log lines under the UnityPlayer tag. JUnit
 * makes a new instance for each test, so each one gets a freshly launched activity from the field
 * initializer.
 */
package com.belvotra.skonecplugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BelvotraPluginTest {
    private final BelvotraPlugin plugin = Robolectric.buildActivity(BelvotraPlugin.class).setup().get();

    static void send(String result) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Example.RESULT).putExtra("result", result));
        // Receivers run on the main looper, so idling it delivers the result before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> commands() {
        List<String> commands = new ArrayList<>();
        // The result broadcasts from send carry no command extra, so this filter keeps only what
        // the plug-in sent.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (i.hasExtra("command")) commands.add(i.getStringExtra("command"));
        }
        return commands;
    }

    static boolean unityGot(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    // Waits up to five seconds, running the main looper, for the condition to hold.
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Idling on each pass runs whatever has been posted to the main looper in the meantime.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking once more catches a condition that became true on the last idle.
        return condition.getAsBoolean();
    }

    @Test
    public void launchResetsConnectionAndRate() {
        BelvotraPlugin.SetConnect(true);
        BelvotraPlugin.SetHeartbeatRate(80);
        Robolectric.buildActivity(BelvotraPlugin.class).setup();
        assertFalse(BelvotraPlugin.IsConnected());
        assertEquals(0, BelvotraPlugin.GetHeartbeatRate());
        assertSame(RuntimeEnvironment.getApplication(), BelvotraPlugin.GetContext());
    }

    @Test
    public void sendsHbrCommandsOnlyWhileConnected() {
        plugin.DemandIsConnected();
        plugin.DemandCheckHBR(true);
        plugin.DemandGetHBR();
        // The first check and get came before any "true" result, and the expected list shows they
        // sent nothing.
        send("true");
        plugin.DemandCheckHBR(true);
        plugin.DemandCheckHBR(false);
        plugin.DemandGetHBR();
        assertEquals(asList("isConnected", "hbr_on", "hbr_off", "hbr_get"), commands());
    }

    @Test
    public void resultsSetConnectionAndRate() {
        send("true");
        assertEquals("Connection success BF2", ShadowToast.getTextOfLatestToast());
        send("72");
        // Neither another action, a non-number nor a null result may change the connection or the
        // rate of 72.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("other").putExtra("result", "false"));
        send("fast");
        send(null);
        assertTrue(BelvotraPlugin.IsConnected());
        assertEquals(72, BelvotraPlugin.GetHeartbeatRate());
        send("false");
        assertFalse(BelvotraPlugin.IsConnected());
    }

    @Test
    public void voiceReadingsAndErrorsReachUnity() throws Exception {
        Example.feed(1000);
        // Every sample is 1000, so sum / read is 1,000,000, and 10 × log10 of that gives 60.
        assertTrue(await(() -> plugin.loudness == 60 && unityGot("Main Camera.RecvMsg: Success:60")));
        Example.feed(-3);
        // A read of -3 goes to onReadError, yet Unity still gets it under the Success prefix.
        assertTrue(await(() -> unityGot("Main Camera.RecvMsg: Success:-3")));
    }

    @Test
    public void sendsTestMessageToUnity() {
        plugin.PluginToUnitySendMessage();
        assertTrue(unityGot("Test.TestMessage: Message is Txt... Called PluginToUnitySendMessage"));
    }
}
