package com.pellavia.richman.huawei;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app: MainActivity in Robolectric, with the engine and HMS stand-ins from stubs/ (README). */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // Passes if create, start and resume run without throwing; it checks nothing else.
        Robolectric.buildActivity(MainActivity.class).setup();
    }
}
