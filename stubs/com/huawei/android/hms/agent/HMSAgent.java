// Stand-in for Huawei's HMSAgent (not served by a registry). It answers at once: connect and update
// succeed, sign-in gives the account that was set, payment is unpaid unless a test sets a result.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.lang.reflect.Field;

public final class HMSAgent {
    public static final String TAG = "HMSAgent";
    public static final int FAILED = -1;
    private static int nextConnectResult = 0;

    /** Makes the next connect answer rst instead of 0, once. */
    public static void setNextConnectResult(int rst) {
        nextConnectResult = rst;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        int rst = nextConnectResult;
        nextConnectResult = 0;
        handler.onConnect(rst);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        handler.onResult(0);
    }

    public static final class Game {
        private static GameUserData account;
        private static LoginHandler loginHandler;

        /** Signs an account in (null signs out); a kept sign-in handler learns of a new account. */
        public static void setAccount(GameUserData userData) {
            account = userData;
            if (userData == null) {
                loginHandler = null;
            } else if (loginHandler != null) {
                loginHandler.onChange();
            }
        }

        public static void login(LoginHandler handler, int forceLogin) {
            if (account != null) {
                loginHandler = handler;
            }
            handler.onResult(account == null ? FAILED : 0, account);
        }

        public static void showFloatWindow(Activity activity) {
            Log.i(TAG, "float window shown");
        }

        public static void hideFloatWindow(Activity activity) {
            Log.i(TAG, "float window hidden");
        }

        public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
            Log.i(TAG, "player info: area=" + info.area + " rank=" + info.rank + " role=" + info.role);
            handler.onResult(0);
        }
    }

    public static final class Pay {
        private static PayResultInfo paidResult;

        /** For a test only: the next payment answers 0 with this result, once. */
        public static void setPaidResult(PayResultInfo result) {
            paidResult = result;
        }

        public static void pay(PayReq req, PayHandler handler) {
            StringBuilder fields = new StringBuilder("pay:");
            try {
                for (Field field : PayReq.class.getFields()) {
                    fields.append(' ').append(field.getName()).append('=').append(field.get(req));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            Log.i(TAG, fields.toString());
            PayResultInfo result = paidResult;
            paidResult = null;
            handler.onResult(result == null ? FAILED : 0, result);
        }
    }
}
