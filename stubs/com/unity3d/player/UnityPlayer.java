// Plain stand-in for the Unity engine's player class, so the plug-in compiles and runs outside a
// Unity build; kept out of the jar. Whoever plays Unity's part sets currentActivity first.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
