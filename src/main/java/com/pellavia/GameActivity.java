package com.pellavia;

import android.app.Activity;
import android.os.Bundle;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.egret.runtime.launcherInterface.NativePlayer;

/** Hosts the game: the engine's player fills the screen and the game's native interfaces are registered. */
public class GameActivity extends Activity {

    protected INativePlayer launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativePlayer player = new NativePlayer(this);
        launcher = player;
        setContentView(player.getView());
        // Runs after launcher is set, so subclasses can register their interfaces on it; calling
        // this earlier would find launcher null.
        setExternalInterfaces();
    }

    /** Registers the interfaces that the game calls; subclasses add theirs. */
    protected void setExternalInterfaces() {
    }
}
