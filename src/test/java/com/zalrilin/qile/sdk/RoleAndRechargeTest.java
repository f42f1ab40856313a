/*
 * Robolectric tests that drive the game's JsPlatform entry points for entering a server, levelling
 * up and recharging, then check the results. They read the lines the stubbed Xiaomi SDK logs, the
 * AsPlatformSDK logs and statics, the shared RoleBean and the latest toast. Calls that make a
 * server request are followed by settle with the request count plus one. Calls that make no
 * request are followed by idle.
 */
package com.zalrilin.qile.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zalrilin.qile.AppRun;
import com.zalrilin.qile.R;
import com.zalrilin.qile.bean.RoleBean;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.JsPlatform;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoleAndRechargeTest extends AppRun {

    /**
     * RoleBean is a singleton, so link_key is read here after the platform code has written it,
     * and one test clears it directly before recharging.
     */
    private final RoleBean role = RoleBean.getInstance();

    @Before
    public void startApp() {
        start();
    }

    /**
     * Keeps only the MiCommplatform log lines that begin with the given call name, in the order
     * logs returns them. last() of this list is therefore the latest call.
     */
    private static List<String> xiaomi(String call) {
        List<String> calls = new ArrayList<>();
        for (String line : logs(MiCommplatform.TAG)) {
            if (line.startsWith(call)) {
                calls.add(line);
            }
        }
        return calls;
    }

    /**
     * Takes the request count before the call and waits for one more, the single request that
     * entering a server makes.
     */
    private void enterServer(String role) throws InterruptedException {
        long done = requests();
        JsPlatform.platformLoginServer(role);
        settle(done + 1);
    }

    @Test
    public void enteringAServerSubmitsTheRoleAndStoresItsLinkKey() throws Exception {
        enterServer("{\"CHANNEL\":\"mi\",\"PLAYER_ID\":\"r1\",\"ROLE_NAME\":\"Ann\",\"ROLE_NEW\":true,"
                + "\"PLAYER_LV\":3,\"SERVER_ID\":7,\"SERVER_NAME\":\"S7\"}");
        // A new role yields two submitRoleData lines. The second must carry the role's fields,
        // with zoneId copied from SERVER_ID 7.
        List<String> submitted = xiaomi("submitRoleData");
        assertEquals(2, submitted.size());
        assertTrue(submitted.get(1).contains("level=3, roleId=r1, roleName=Ann, serverId=7, serverName=S7, zoneId=7"));
        String key = role.link_key;
        // The link key is expected to be 32 characters long, the length of an MD5 hex string. The
        // same value must also be stored as sdk_game_openID.
        assertEquals(32, key.length());
        assertEquals(key, AsPlatformSDK.sdk_game_openID);
        // An existing role on a second entry adds only one submission (2 to 3). The different
        // PLAYER_ID must yield a different key.
        enterServer("{\"PLAYER_ID\":\"r2\",\"ROLE_NEW\":false}");
        assertEquals(3, xiaomi("submitRoleData").size());
        assertNotEquals(key, role.link_key);
    }

    @Test
    public void aWronglyTypedFieldStopsBeforeTheUploadsAndAnEmptyKeyKeepsTheOldOne() throws Exception {
        enterServer("{\"CHANNEL\":\"mi\",\"PLAYER_ID\":\"r1\",\"SERVER_ID\":7,\"ROLE_NEW\":false}");
        String key = role.link_key;
        // PLAYER_LV "abc" has the wrong type. No request is expected, so idle is used in place of
        // settle. The count stays at 1 from the first entry.
        JsPlatform.platformLoginServer("{\"PLAYER_ID\":\"r3\",\"PLAYER_LV\":\"abc\"}");
        idle();
        assertEquals(1, xiaomi("submitRoleData").size());
        assertTrue(logs("AsPlatformSDK").contains("进入服务器异常platformLoginServer error"));
        // An empty PLAYER_ID must not replace the stored key.
        enterServer("{\"PLAYER_ID\":\"\"}");
        assertEquals(key, role.link_key);
    }

    @Test
    public void levelUpSubmitsTheNewLevel() {
        JsPlatform.platformLevelUp(12);
        idle();
        // The trailing comma keeps "level=12" from matching a longer number such as 120.
        assertTrue(last(xiaomi("submitRoleData")).contains("level=12,"));
    }

    @Test
    public void moneyRechargeOrdersThePriceUnderTheMd5OfPayExtraAndIsAnsweredUnpaid() throws Exception {
        AsPlatformSDK.sdk_openID = "u1";
        JsPlatform.rechargeGoods("{\"STORE_PRICE\":\"6\",\"STORE_NAME\":\"gems\",\"STORE_ID\":1}");
        idle();
        // BigInteger drops leading zero bytes, so %032x pads the hex back to 32 digits. This
        // matches the order id whenever the digest begins with zeros.
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(AsPlatformSDK.pay_extra.getBytes(StandardCharsets.UTF_8))));
        assertTrue(AsPlatformSDK.pay_extra.endsWith("_u1"));
        String order = last(xiaomi("miUniPay"));
        // In money mode the order carries the price as amount, with no product code and count 0.
        // The stub answers it as unpaid without showing a toast.
        assertTrue(order, order.contains("cpOrderId=" + md5 + ", productCode=null, count=0, amount=6,"));
        assertTrue(logs("AsPlatformSDK").contains("执行了uploadGameData,type = 4"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void payPointRechargeOrdersTheCodeOfThePriceOrOnlyToastsAMissingPrice() {
        // Pay-point mode maps a price to a product code: 30 gives gem300 with count 1 and amount
        // 0. Price 31 has no code, so it only toasts and places no second order.
        GameApplication.app_pay_way = "paypoint";
        AsPlatformSDK.sdk_openID = "u1";
        JsPlatform.rechargeGoods("{\"STORE_PRICE\":\"30\"}");
        idle();
        assertTrue(last(xiaomi("miUniPay")).contains("productCode=com.zalrilin.qile.gem300, count=1, amount=0,"));
        JsPlatform.rechargeGoods("{\"STORE_PRICE\":\"31\"}");
        idle();
        assertEquals("请检查游戏计费点代码设置", ShadowToast.getTextOfLatestToast());
        assertEquals(1, xiaomi("miUniPay").size());
    }

    @Test
    public void rechargeWithoutOpenidOrLinkKeyOnlyToastsTheLinkKeyError() {
        AsPlatformSDK.sdk_openID = "";
        role.link_key = "";
        // With both the open id and the link key empty, the recharge stops at the link-key toast
        // and reaches miUniPay zero times.
        JsPlatform.rechargeGoods("{\"STORE_PRICE\":\"6\"}");
        idle();
        assertEquals(activity.getString(R.string.qfgn_pay_link_key_error), ShadowToast.getTextOfLatestToast());
        assertTrue(xiaomi("miUniPay").isEmpty());
    }

    @Test
    public void rechargeResultReportsPaySuccessWithoutSubmittingTheRole() {
        // Reporting a payment result logs upload type 5 as the last AsPlatformSDK line and submits
        // no role data.
        JsPlatform.rechargeResultCallback(1, "g1", 2);
        idle();
        assertEquals("执行了uploadGameData,type = 5", last(logs("AsPlatformSDK")));
        assertTrue(xiaomi("submitRoleData").isEmpty());
    }
}
