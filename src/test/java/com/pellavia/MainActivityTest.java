/*
 * Runs MainActivity under Robolectric with the HMSAgent and NativePlayer classes from stubs/, and
 * checks its behaviour through the log: APP_TAG holds the activity's own messages, HMSAgent.TAG
 * shows what reached the HMS calls, and NativePlayer.TAG shows what the game received. Each test
 * launches a fresh activity and calls its native interfaces as the game would, through
 * callFromGame. It then compares the log lines in order. The @Before step resets HMSAgent's static
 * fields, so that an account, payment result or connect code set in one test cannot carry into the
 * next.
 */
package com.pellavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.pellavia.richman.huawei.MainActivity;
import com.pellavia.richman.huawei.R;

import org.egret.runtime.launcherInterface.NativePlayer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The tag the activity writes its own messages under; messages(APP_TAG) reads them back.
     */
    private static final String APP_TAG = "huawei travel panda：";
    /** The private half of the placeholder public_key in strings.xml. */
    private static final String PRIVATE_KEY = "MIGHAgEAMAEOHwcCUN25IuVAJTiFVP59SbMYJJ7lcrQDITWoW11VvOJtDIBU6j+S4lnzVH+VGUDO03aOrQsenMSsblriWBAYQTE9AU6Yp8DRm4XgGaL2VrvSNUsG1gNI/GvM/bDt2dbgNWGJwI98w/SCdb7ASl2O2hk4YhXqkBlC00rxXGwlUome";
    /**
     * The order as the game sends it to pay, in the unquoted syntax that org.json accepts; amount
     * 6 goes into the request as 6.00 and requestId is r1, the same values paidResult signs.
     */
    private static final String ORDER = "{amount:6,productName:gold,productDesc:d,applicationID:a,requestId:r1,sdkChannel:1,"
            + "currency:CNY,country:CN,urlver:2,extReserved:e,sign:s,url:u,merchantName:m,serviceCatalog:X6}";

    /**
     * Kept so that game() and the pause test can reach the running activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void resetServices() {
        // A connect code of 0, no account and no payment result are the state each test starts
        // from.
        HMSAgent.setNextConnectResult(0);
        HMSAgent.Game.setAccount(null);
        HMSAgent.Pay.setPaidResult(null);
    }

    private MainActivity launch() {
        // setup() creates, starts and resumes the activity, so onCreate and onResume have both run
        // on return.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** The game's call to the native interface name, made through the engine. */
    private void game(String name, String msg) {
        ((NativePlayer) controller.get().launcher).callFromGame(name, msg);
    }

    /**
     * Message texts logged under tag, in the order they were logged.
     */
    private static List<String> messages(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What the game has received, one "name message" a call. */
    private static List<String> received() {
        return messages(NativePlayer.TAG);
    }

    @Test
    public void startShowsThePlayerConnectsChecksUpdateAndRegistersTheGameCalls() {
        MainActivity activity = launch();
        assertSame(((NativePlayer) activity.launcher).getView(),
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // containsAll rather than equals, because the launch may log more lines than these two.
        assertTrue(messages(APP_TAG).containsAll(List.of("HMS connect end:0", "check app update end:0")));
        for (String name : new String[]{"checkLogin", "pay", "stat"}) {
            game(name, "{}");
        }
        // A name without a registered interface would be logged as "no native interface", so each
        // of the three must be registered.
        assertTrue(received().stream().noneMatch(m -> m.startsWith("no native interface")));
    }

    @Test
    public void connectAnsweringThirteenIsRetriedAndTellsTheGameLoginIsNotDone() {
        HMSAgent.setNextConnectResult(13);
        launch();
        // The first connect answers 13 and the activity connects again; HMSAgent answers 13 only
        // once, so the second connect gives 0.
        assertEquals(List.of("这是一个connect", "这是一个connect", "HMS connect end:0", "check app update end:0"), messages(APP_TAG));
        // No account is set, so login fails and the game is told 0.
        assertEquals(List.of("checkLoginDone 0"), received());
    }

    @Test
    public void signInPassesThePlayerToTheGame() {
        MainActivity activity = launch();
        // The third argument, isAuth, is 1, which is the case in which the player data goes to the
        // game.
        HMSAgent.Game.setAccount(new GameUserData("p1", 5, 1, "17", "sig"));
        game("checkLogin", "");
        game("checkLogin", "");
        // huaweiId is "huawei" followed by this install's id from Device.getUniqueId.
        String data = "dataSyn {\"playerId\":\"p1\",\"playerLevel\":5,\"ts\":\"17\",\"playerSSign\":\"sig\","
                + "\"huaweiId\":\"huawei" + Device.getUniqueId(activity) + "\"}";
        assertEquals(List.of("checkLoginDone huawei", data, "checkLoginDone huawei", data), received());
    }

    @Test
    public void signInBranches() {
        launch();
        game("checkLogin", "");
        assertEquals(List.of("checkLoginDone 0"), received());

        ShadowLog.clear();
        HMSAgent.Game.setAccount(new GameUserData("p2", 1, 0, "1", "sig"));
        // With isAuth 0, login succeeds but nothing is sent to the game; HMSAgent still keeps the
        // handler, because an account was set.
        game("checkLogin", "");
        assertEquals(List.of(), received());

        HMSAgent.Game.setAccount(new GameUserData("p3", 1, 1, "1", "sig"));
        // Setting a new account calls the kept handler's onChange, and the activity asks the game
        // to reload with an empty message.
        assertEquals(List.of("reloadPage "), received());
    }

    private static PayResultInfo paidResult() throws Exception {
        PayResultInfo info = new PayResultInfo();
        info.orderID = "o1";
        info.amount = "6.00";
        info.requestId = "r1";
        // Signs with PRIVATE_KEY, which pairs with public_key in strings.xml, so
        // PaySignUtil.checkSign accepts the result.
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(KeyFactory.getInstance("EC")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        // The fields sorted by name and joined with &, which is the same text checkSign builds.
        signature.update("amount=6.00&orderID=o1&requestId=r1".getBytes(StandardCharsets.UTF_8));
        info.sign = Base64.getEncoder().encodeToString(signature.sign());
        return info;
    }

    @Test
    public void paymentWithAValidSignatureTellsTheGameItIsPaid() throws Exception {
        MainActivity activity = launch();
        ShadowLog.clear();
        HMSAgent.Pay.setPaidResult(paidResult());
        game("pay", ORDER);
        // After the clear, the first HMSAgent line is the dump of the pay request's fields.
        String order = messages(HMSAgent.TAG).get(0);
        assertTrue(order, order.contains(" amount=6.00 "));
        assertTrue(order, order.contains(" merchantId=" + activity.getString(R.string.cp_id) + " "));
        // A verified payment sends result 0 to the game.
        assertEquals(List.of("NativeToJS {\"t\":\"pay\",\"result\":0}"), received());
    }

    @Test
    public void paymentBranches() throws Exception {
        launch();
        ShadowLog.clear();
        PayResultInfo forged = paidResult();
        // Changing the amount after signing makes the signature fail to verify, so the game gets
        // -1.
        forged.amount = "600.00";
        HMSAgent.Pay.setPaidResult(forged);
        game("pay", ORDER);
        assertEquals(List.of("NativeToJS {\"t\":\"pay\",\"result\":-1}"), received());

        ShadowLog.clear();
        // The paid result was used up by the first pay, so this pay answers FAILED with no result;
        // that is logged, and nothing goes to the game.
        game("pay", ORDER);
        assertTrue(messages(APP_TAG).contains("game pay: onResult: pay fail=" + HMSAgent.FAILED));
        assertEquals(List.of(), received());

        ShadowLog.clear();
        // Text that is not JSON still leads to a pay call, made with a null amount.
        game("pay", "not json");
        assertTrue(messages(HMSAgent.TAG).get(0).contains(" amount=null "));
        assertEquals(List.of(), received());
    }

    @Test
    public void enterGameIsReportedAndOtherStatsAreNot() {
        launch();
        ShadowLog.clear();
        // realmId, roleLevel and roleName become the saved area, rank and role.
        game("stat", "{type:enterGame,realmId:s1,roleLevel:12,roleName:Ann}");
        assertEquals(List.of("player info: area=s1 rank=12 role=Ann"), messages(HMSAgent.TAG));

        ShadowLog.clear();
        game("stat", "{type:levelUp,realmId:s1}");
        // A type other than enterGame, or text that is not JSON, saves nothing.
        game("stat", "not json");
        assertEquals(List.of(), messages(HMSAgent.TAG));
    }

    @Test
    public void floatWindowIsShownOnResumeAndHiddenOnPause() {
        launch();
        // setup() resumed the activity, which shows the float window.
        assertEquals(List.of("float window shown"), messages(HMSAgent.TAG));
        controller.pause();
        assertEquals(List.of("float window shown", "float window hidden"), messages(HMSAgent.TAG));
    }

    @Test
    public void firstBackPressOnlyShowsTheExitHint() {
        MainActivity activity = launch();
        // true means the back key was consumed, so this press does not close the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
