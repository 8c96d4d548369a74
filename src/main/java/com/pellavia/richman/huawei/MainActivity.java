/*
 * Game activity that bridges an Egret game runtime (launcher) to HMS connect, update, login,
 * payment and player-info services. On creation it connects to HMS and checks for updates. The
 * game later calls native interfaces registered in setExternalInterfaces ("checkLogin", "pay",
 * "stat"). These start login, payment and player-info upload. Results go back to the game through
 * callExternalInterface with "checkLoginDone", "dataSyn", "NativeToJS" and "reloadPage". Login
 * data is held in instance fields. The HMS float window is shown only while the activity is
 * resumed. Pressing back twice within two seconds exits the app.
 */
package com.pellavia.richman.huawei;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pellavia.Device;
import com.pellavia.GameActivity;
import com.pellavia.JSON;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends GameActivity {

    /**
     * Static, so it is shared by all instances of this activity. It is false while a connect
     * attempt is pending and becomes true once onConnect reports any code other than 13.
     */
    private static boolean connectDone = false;
    /**
     * These four fields are filled only on a successful login with isAuth 1; otherwise they keep
     * their initial values.
     */
    private String playerId = "";
    private Integer playerLevel = 0;
    private String ts = "";
    private String authSign = "";

    /**
     * Set to true for any retCode 0 with non-null user data, even when isAuth is not 1.
     */
    private Boolean login = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connect is started first, and the update check below is issued without waiting for
        // the connect result.
        doConnect();

        HMSAgent.checkUpdate(this, new CheckUpdateHandler() {
            @Override
            public void onResult(int rst) {
                showLog("check app update end:" + rst);
            }
        });

    }

    private void doConnect() {

        showLog("这是一个connect");

        // Reset before each attempt, so it reads true only after the latest attempt finished.
        connectDone = false;
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {

                // 连接返回13错误码时重试连接
                if (rst == 13) {
                    //重试
                    doConnect();
                    // On the retry path the game is told "0" (login not done) while the new
                    // connect attempt runs.
                    launcher.callExternalInterface("checkLoginDone", "0");
                } else {
                    connectDone = true;
                    showLog("HMS connect end:" + rst);
                }

            }
        });
    }

    private void login() {



        showLog("game login: begin");
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int retCode, final GameUserData userData) {

                if (retCode == 0 &&
                        userData != null) {

                    //登录成功
                    login = true;

                    // When isAuth is not 1, the login flag is set but the game receives neither
                    // checkLoginDone nor dataSyn.
                    if (userData.getIsAuth() == 1) {
                        playerId = userData.getPlayerId();
                        playerLevel = userData.getPlayerLevel();
                        ts = userData.getTs();
                        authSign = userData.getGameAuthSign();
                        showLog("game login: onResult: id=" + playerId + "|lv="
                                +playerLevel+ "|ts=" + ts
                                + "|sign=" + authSign);

                        // pass login info to the game
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("playerId", playerId);
                            obj.put("playerLevel", playerLevel);
                            obj.put("ts", ts);
                            obj.put("playerSSign", authSign);
                            // The id is "huawei" plus the device id, e.g. device id "abc" gives
                            // "huaweiabc".
                            obj.put("huaweiId", "huawei" + Device.getUniqueId(getApplicationContext()));
                            //check login done
                            launcher.callExternalInterface("checkLoginDone", "huawei");
                            launcher.callExternalInterface("dataSyn", obj.toString());

                        } catch (JSONException e) {
                            //check login done
                            launcher.callExternalInterface("checkLoginDone", "0");
                            e.printStackTrace();
                        }
                    }
                } else {
                    //错误 显示登录
                    launcher.callExternalInterface("checkLoginDone", "0");
                    login = false;
                }
            }

            @Override
            public void onChange() {
                showLog("game login: login changed!");

                // An account change makes the game page reload.
                launcher.callExternalInterface("reloadPage", "");

            }
        }, 1);
    }




    /**
     * The toast runs on a new thread that prepares its own Looper so a Toast can be created off
     * the main thread. Looper.loop keeps that thread running afterwards.
     */
    private void showToast(final int rst) {
        new Thread() {
            public void run() {
                super.run();
                Looper.prepare();
                try {
                    Toast.makeText(MainActivity.this, "retCode:" + rst, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
                Looper.loop();
            }
        }.start();
    }

    protected void onResume() {
        super.onResume();
        // The float window shows while the activity is in the foreground and is hidden again in
        // onPause.
        HMSAgent.Game.showFloatWindow(this);
    }

    protected void onPause() {
        super.onPause();
        HMSAgent.Game.hideFloatWindow(this);
    }


    private void showLog(String s) {
        Log.d("huawei travel panda：", s);
    }

    @Override
    protected void setExternalInterfaces() {
        super.setExternalInterfaces();

        launcher.setExternalInterface("checkLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {

                showLog("checkLogin开始");
                login();
            }
        });

        // The public key is read once at registration and used to verify the signature of each
        // payment result.
        final String public_key = getString(R.string.public_key);
        launcher.setExternalInterface("pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                Log.d("pay:", msg);
                JSONObject info = null;
                try {
                    // If msg is not valid JSON, info stays null, and createPayReq then returns a
                    // request with no fields set.
                    info = new JSONObject(msg);
                } catch (JSONException e) {
                }

                PayReq payReq = createPayReq(info);

                HMSAgent.Pay.pay(payReq, new PayHandler() {
                    @Override
                    public void onResult(int retCode, PayResultInfo payInfo) {
                        if (retCode == 0 &&
                                payInfo != null) {
                            boolean checkRst = PaySignUtil.checkSign(payInfo,
                                    public_key);
                            showLog("game pay: onResult: pay success" +
                                    " and checksign=" + checkRst);


                            //Send msg to Game.
                            Integer result = -1;
                            // The game sees result 0 only when retCode is 0 and the signature
                            // check passes. A success code with a failed check gives -1.
                            if (checkRst) {
                                result = 0;
                            }

                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("t", "pay");
                                obj.put("result", result);
                                // The game receives, for example, {"t":"pay","result":0}.
                                launcher.callExternalInterface("NativeToJS", obj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (retCode != -1005 &&
                                retCode != 30002 &&
                                retCode != 30005) {
                            // 这几个返回码不记录
                            showLog("game pay: onResult: pay fail=" + retCode);
                        }
                    }
                });

            }
        });


        launcher.setExternalInterface("stat", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                Log.d("uploadUser:", msg);
                upLoadUser(msg);
            }
        });


    }

    private void upLoadUser(final String inputMsg) {
        JSONObject jsonObject = JSON.parse(inputMsg);
        Log.d("开始上报:", inputMsg);
        // Only messages whose "type" is "enterGame" are uploaded; all other types are ignored.
        if ("enterGame".equals(JSON.getString(jsonObject, "type"))) {
            GamePlayerInfo gpi = new GamePlayerInfo();
            // realmId maps to area, roleLevel to rank and roleName to role.
            gpi.area = JSON.getString(jsonObject, "realmId");
            gpi.rank = JSON.getString(jsonObject, "roleLevel");
            gpi.role = JSON.getString(jsonObject, "roleName");


            HMSAgent.Game.savePlayerInfo(gpi, new SaveInfoHandler() {
                @Override
                public void onResult(int retCode) {
                    Log.d("上报结束:",""+ retCode);
                }
            });
        }
    }

    /**
     * Builds a PayReq from the game's JSON, except merchantId, which comes from resources. Fields
     * are set in order. A missing key, or null info, throws inside the try, and the exception is
     * swallowed. The request is then returned with every field from the failing one onward left
     * unset.
     */
    private PayReq createPayReq(JSONObject info) {
        PayReq payReq = new PayReq();
        try {
            // Amount goes through a double and is formatted to two places, e.g. 6 becomes "6.00"
            // and 0.1 becomes "0.10".
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            String decimal = String.format("%.2f", info.getDouble("amount"));
            payReq.productName = info.getString("productName");
            payReq.productDesc = info.getString("productDesc");
            payReq.merchantId = getString(R.string.cp_id);
            payReq.applicationID = info.getString("applicationID");
            payReq.amount = decimal;
            payReq.requestId = info.getString("requestId");
            payReq.sdkChannel = info.getInt("sdkChannel");
            payReq.currency = info.getString("currency");
            payReq.country = info.getString("country");
            // The JSON key here is lowercase "urlver".
            payReq.urlVer = info.getString("urlver");
            payReq.extReserved = info.getString("extReserved");
            payReq.sign = info.getString("sign");
            payReq.url = info.getString("url");
            payReq.merchantName = info.getString("merchantName");
            payReq.serviceCatalog = info.getString("serviceCatalog");
        } catch (Exception e) {
        }
        return payReq;
    }

    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long exitTime = 0;

    //Handling key down event of back
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // For example, a second press 1500 ms after the first satisfies 1500 ≤ 2000 and exits.
            // A second press after 2500 ms shows the toast again and resets the timer.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();

            } else {
                this.finish();
                // The process is killed right after finishing the activity.
                System.exit(0);
            }
            // The back event is consumed in both branches, so the default back handling never
            // runs.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
