/*
 * Turns HMS push callbacks into broadcasts: notification taps, connection-state changes,
 * pass-through messages and token delivery. Each callback sends an Intent with action
 * ACTION_UPDATEUI and a "log" text extra to whatever listens for it. A notification tap also
 * cancels the notification it came from. The received token is kept in a static field.
 */
package com.pellavia.richman.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushRevicer  extends PushReceiver {
    public static final String TAG = "HuaweiPushRevicer";
    /**
     * Every broadcast from this receiver uses this action and carries its readable text under the
     * "log" extra, so one listener filtering on it gets all of them.
     */
    public static final String ACTION_UPDATEUI = "action.updateUI";
    /**
     * Static, so the latest token written by onToken is visible process-wide; it stays null until
     * the first onToken call.
     */
    public static String token;


    /**
     * Notification消息点击事件通知函数.
     *
     * @param context 应用上下文.
     * @param event 通知栏事件.
     * @param extras 携带的Push扩展消息.
     */
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // The id defaults to 0 when the extra is absent, and 0 is then treated as "nothing to
            // cancel".
            int notifyId = extras.getInt("pushNotifyId", 0);
            Intent in = new Intent();
            in.setAction(ACTION_UPDATEUI);
            in.putExtra("log", "收到通知栏消息点击事件,notifyId:" + notifyId);
            context.sendBroadcast(in);
            // Clears the tapped notification, e.g. pushNotifyId 5 cancels notification 5.
            if (notifyId != 0) {
                NotificationManager notificationMgr =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationMgr.cancel(notifyId);
            }
        }
        extras.getString("pushMsg");
        // The base receiver is called for every event, including those not handled above.
        super.onEvent(context, event, extras);

    }


    /**
     * Push通道连接状态变化通知.
     * @param context 应用上下文
     * @param pushState true:连接; false:断开
     */
    public void onPushState(Context context, boolean pushState) {
        String strMsg =  "Push连接状态为:" + pushState;
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATEUI);
        intent.putExtra("log", strMsg);
        context.sendBroadcast(intent);
    }

    /**
     * 接收Push通道透传的消息
     * @param msg  消息数据
     * @param bundle  附加参数
     */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // Any decoding or broadcast exception is caught and only printed, and the method still
            // returns false.
            String content = new String(msg, "UTF-8");
            String strMsg =  "收到PUSH透传消息,消息内容为:" + content;
            Intent intent = new Intent();
            intent.setAction(ACTION_UPDATEUI);
            intent.putExtra("log", strMsg);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     *
     * @param context
     *            应用上下文
     * @param token
     *            Push Token
     * @param ext
     *            扩展参数
     */
    public void onToken(Context context, String token, Bundle ext) {


        // belongId is only used in the log text.
        String belongId = ext.getString("belongId");
        this.token = token;
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATEUI);
        intent.putExtra("log", "belongId为:" + belongId + " Token为:" + token);
        context.sendBroadcast(intent);

    }

}
