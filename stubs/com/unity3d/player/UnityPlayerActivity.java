// Stand-in for Unity's UnityPlayerActivity, which a Unity build brings: a plain Activity.
package com.unity3d.player;

public class UnityPlayerActivity extends android.app.Activity {
}
