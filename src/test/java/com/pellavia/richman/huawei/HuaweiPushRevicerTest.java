/*
 * Sends push-service broadcasts through the Robolectric application and checks the UI-update
 * broadcasts that HuaweiPushRevicer sends back: each one's "log" text reports a token, a message,
 * a connection state or a notification click.
 */
package com.pellavia.richman.huawei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.support.api.push.PushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPushRevicerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a push service broadcast; returns the "log" of each UI update broadcast so far. */
    private List<String> push(Intent intent) {
        app.sendBroadcast(intent);
        // Running the main looper delivers the broadcast and lets the receiver's own broadcast be
        // recorded before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded list holds every broadcast sent, the pushes included, and it keeps growing
        // within a test, so only UI updates are kept.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(sent -> HuaweiPushRevicer.ACTION_UPDATEUI.equals(sent.getAction()))
                .map(sent -> sent.getStringExtra("log")).collect(Collectors.toList());
    }

    @Test
    public void tokenIsKeptAndBroadcastWithItsBelongId() {
        List<String> logs = push(new Intent(PushReceiver.ACTION_TOKEN).putExtra("token", "t1").putExtra("belongId", "b1"));
        // The token is also kept in a static field.
        assertEquals("t1", HuaweiPushRevicer.token);
        assertEquals(List.of("belongId为:b1 Token为:t1"), logs);
    }

    @Test
    public void messageAndStateAreBroadcast() {
        // Its UI update stays recorded, which is why the next push returns both lines.
        push(new Intent(PushReceiver.ACTION_MESSAGE).putExtra("msg", "你好".getBytes(StandardCharsets.UTF_8)));
        assertEquals(List.of("收到PUSH透传消息,消息内容为:你好", "Push连接状态为:true"),
                push(new Intent(PushReceiver.ACTION_STATE).putExtra("pushState", true)));
    }

    @Test
    public void openedNotificationIsBroadcastAndCancelled() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.notify(7, new Notification());
        Intent opened = new Intent(PushReceiver.ACTION_EVENT).putExtra("event", "NOTIFICATION_OPENED");

        // Without pushNotifyId the id is 0, so notification 7 stays.
        assertEquals(List.of("收到通知栏消息点击事件,notifyId:0"), push(opened));
        assertEquals(1, shadowOf(manager).size());

        // Index 1, because the first click's line is still in the list; with id 7 the notification
        // is cancelled.
        assertEquals("收到通知栏消息点击事件,notifyId:7", push(opened.putExtra("pushNotifyId", 7)).get(1));
        assertEquals(0, shadowOf(manager).size());
    }
}
