// Stand-in for the Egret runtime's player interface: the bridge between the native shell and the game's script.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String msg);
    }

    void setExternalInterface(String name, INativeInterface nativeInterface);

    void callExternalInterface(String name, String msg);
}
