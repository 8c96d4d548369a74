// Stand-in for HMS's PushReceiver (Huawei HMS, not served by a registry): the push service's
// broadcasts are dispatched by action to the four callbacks, with the intent's extras as their Bundle.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Routes each broadcast by its action to one of four empty callbacks for subclasses to override.
 * It passes the intent's extras, or an empty Bundle when there are none, and ignores any other
 * action.
 */
public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.hms.support.api.push.TOKEN";
    public static final String ACTION_MESSAGE = "com.huawei.hms.support.api.push.MESSAGE";
    public static final String ACTION_STATE = "com.huawei.hms.support.api.push.STATE";
    public static final String ACTION_EVENT = "com.huawei.hms.support.api.push.EVENT";

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        switch (String.valueOf(intent.getAction())) {
            case ACTION_TOKEN:
                onToken(context, extras.getString("token"), extras);
                break;
            case ACTION_MESSAGE:
                onPushMsg(context, extras.getByteArray("msg"), extras);
                break;
            case ACTION_STATE:
                onPushState(context, extras.getBoolean("pushState"));
                break;
            case ACTION_EVENT:
                onEvent(context, Event.valueOf(extras.getString("event")), extras);
                break;
            default:
                break;
        }
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onToken(Context context, String token, Bundle ext) {
    }
}
