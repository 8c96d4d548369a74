// Stand-in for the Egret runtime's player: no engine runs the game here; it keeps the shell's
// interfaces, runs the one the game calls, logs what the game would receive and shows a plain view.
package org.egret.runtime.launcherInterface;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class NativePlayer implements INativePlayer {
    public static final String TAG = "NativePlayer";
    private final Map<String, INativeInterface> interfaces = new HashMap<>();
    private final View view;

    public NativePlayer(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.rgb(40, 90, 160));
    }

    public View getView() {
        return view;
    }

    @Override
    public void setExternalInterface(String name, INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    @Override
    public void callExternalInterface(String name, String msg) {
        Log.i(TAG, name + " " + msg);
    }

    /** The engine's part: the game's script calls the native interface registered under name. */
    public void callFromGame(String name, String msg) {
        INativeInterface nativeInterface = interfaces.get(name);
        if (nativeInterface == null) {
            Log.w(TAG, "no native interface " + name);
        } else {
            nativeInterface.callback(msg);
        }
    }
}
