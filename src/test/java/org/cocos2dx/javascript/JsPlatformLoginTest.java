/*
 * Robolectric tests for the login side of JsPlatform and AsPlatformSDK. Each test sets the account
 * the stubbed MiCommplatform answers with, triggers a login or sign check, and checks the
 * statements sent to the game script, the AsPlatformSDK statics and the loading dialog. Calls that
 * hit the server are followed by settle with the request count from before plus the number of
 * requests expected. Script-only calls are followed by idle.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zalrilin.qile.AppRun;
import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.bean.GameBean;
import com.zalrilin.qile.http.HttpURL;
import com.zalrilin.qile.listener.SdkLoginListener;
import com.zalrilin.qile.sdk.AsPlatformSDK;
import com.zalrilin.qile.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JsPlatformLoginTest extends AppRun {

    /**
     * The statement that must reach the script when the game is sent back to its login. Tests
     * count it to show it is sent once per entered server.
     */
    private static final String RETURN_LOGIN = "gg.sdkMgr.JSReturnLogin();";

    @Before
    public void startApp() {
        start();
    }

    /**
     * A uid of 0 sets no account, so the stub answers "no account". Any other uid logs in with the
     * given session, and the test then waits for one server request.
     */
    private void login(long uid, String session) throws InterruptedException {
        MiCommplatform.getInstance().setAccount(uid == 0 ? null : new MiAccountInfo(uid, session));
        long done = requests();
        JsPlatform.platformLogin();
        settle(done + 1);
    }

    @Test
    public void useSdkAnswersTrue() {
        assertTrue(JsPlatform.useSDK());
    }

    @Test
    public void gameControlStoresTheSettingsAndLogsABadJson() {
        GameBean bean = GameBean.getInstance();
        JsPlatform.gameControl("{\"channel\":\"mi\",\"version\":\"1.2\",\"server\":\"s1\"}");
        // The second call has no server, so gameServer keeps "s1" from the first call. Only the
        // fields given are overwritten.
        JsPlatform.gameControl("{\"channel\":\"mi2\",\"version\":\"1.3\"}");
        idle();
        assertEquals("mi2 1.3 s1", bean.gameChannel + " " + bean.gameVersion + " " + bean.gameServer);
        // Text that is not JSON is only logged and leaves the stored settings alone.
        JsPlatform.gameControl("channel=mi");
        idle();
        assertTrue(logs("AsPlatformSDK").contains("获取gameControl error"));
    }

    @Test
    public void loginSavesTheCredentialsAndSendsTheBirthdayThatTheAccountsAgeGives() throws Exception {
        // Each row pairs a uid with the birthday the anti-addiction call is expected to carry. The
        // last uid expects "0".
        String[][] accounts = {{"10001", "20000101"}, {"10002", "20080101"}, {"20001", "0"}};
        for (String[] account : accounts) {
            String uid = account[0];
            login(Long.parseLong(uid), "s" + uid);
            List<String> script = script();
            // The login info is the second-to-last statement, and the anti-addiction call with
            // "1", the birthday and the uid is the last.
            assertTrue(script.get(script.size() - 2).startsWith("gg.sdkMgr.JSSaveLoginInfo(\"" + uid + "\",\"s" + uid + "\","));
            assertEquals("gg.sdkMgr.gameAntiAddiction(\"1\",\"" + account[1] + "\",\"" + uid + "\");", last(script));
            List<String> loading = logs("ShowLoadingDialog");
            // The loading dialog must be shown and then closed for each login, leaving the latest
            // dialog hidden.
            assertEquals("[显示加载框, 关闭加载框]", loading.subList(loading.size() - 2, loading.size()).toString());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void failedLoginSavesEmptyValuesAndARefusedServerCheckSendsNoAntiAddiction() throws Exception {
        MiCommplatform.getInstance().setAccount(null);
        JsPlatform.platformLogin();
        idle();
        // A login with no account sends empty values and nothing else.
        assertEquals("[gg.sdkMgr.JSSaveLoginInfo(\"\",\"\");]", script().toString());
        // An empty session still saves the uid. The check that follows yields no anti-addiction
        // statement, so the script holds only two lines.
        login(10001, "");
        assertEquals(2, script().size());
        assertTrue(script().get(1).startsWith("gg.sdkMgr.JSSaveLoginInfo(\"10001\",\"\","));
    }

    @Test
    public void returnLoginOrANewLoginAfterAnEnteredServerSendsTheScriptBackToLoginOnce() throws Exception {
        AsPlatformSDK sdk = (AsPlatformSDK) GameActivity.platfomSDK;
        long done = requests();
        JsPlatform.platformLoginServer("{\"PLAYER_ID\":\"r1\",\"SERVER_ID\":1}");
        idle();
        // The second returnLogin must not send a second RETURN_LOGIN. It also clears sdk_openID.
        sdk.returnLogin();
        sdk.returnLogin();
        assertEquals("", AsPlatformSDK.sdk_openID);
        assertEquals(1, Collections.frequency(script(), RETURN_LOGIN));
        JsPlatform.platformLoginServer("{\"PLAYER_ID\":\"r1\",\"SERVER_ID\":1}");
        idle();
        // After a new server entry, the first of two saveLoginInfo calls sends the script back to
        // login once more, for a total of 2. The last statement holds all four values.
        sdk.saveLoginInfo("o", "t", "ts", "e");
        sdk.saveLoginInfo("o", "t", "ts", "e");
        // Waits for two requests in all, one for each platformLoginServer call made since done was
        // taken.
        settle(done + 2);
        assertEquals(2, Collections.frequency(script(), RETURN_LOGIN));
        assertEquals("gg.sdkMgr.JSSaveLoginInfo(\"o\",\"t\",\"ts\",\"e\");", last(script()));
    }

    @Test
    public void valuesReachTheScriptAsEscapedLiterals() throws Exception {
        JsPlatform.saveLoginInfo("a\"b", "c\\d");
        JsPlatform.gameAntiAddiction("1", "x\\\"", "u");
        idle();
        // Quotes and backslashes are escaped in the script literal: a"b becomes "a\"b" and c\d
        // becomes "c\\d".
        assertEquals("gg.sdkMgr.JSSaveLoginInfo(\"a\\\"b\",\"c\\\\d\");", script().get(0));
        assertEquals("gg.sdkMgr.gameAntiAddiction(\"1\",\"x\\\\\\\"\",\"u\");", script().get(1));
        login(10001, "a\nb\tc");
        // A newline and a tab in the session reach the script as the two-character escapes \n and
        // \t.
        assertTrue(script().get(2).startsWith("gg.sdkMgr.JSSaveLoginInfo(\"10001\",\"a\\nb\\tc\","));
    }

    @Test
    public void sdkLoginSignSavesTheCheckedLoginOrEmptyValues() throws Exception {
        AsPlatformSDK sdk = (AsPlatformSDK) GameActivity.platfomSDK;
        final List<String> answers = new ArrayList<>();
        SdkLoginListener listener = new SdkLoginListener() {
            @Override
            public void sdkLoginSuccess() {
                answers.add("success");
            }

            @Override
            public void sdkLoginError() {
                answers.add("error");
            }
        };
        // The pool's task count is taken before the call so the test can show that an empty action
        // answers error without starting any task.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolUtil.threadCachedPool();
        long tasks = pool.getTaskCount();
        sdk.sdkLoginSign("", "o1", "t1", "1", new HashMap<String, Object>(), listener);
        assertEquals("[error]", answers.toString());
        assertEquals(tasks, pool.getTaskCount());
        long done = requests();
        // The open id contains a space and "&=" on purpose. Saving it back unchanged shows the
        // form value survives the request intact.
        sdk.sdkLoginSign("check_login", "o 1&x=y", "t1", "1", new HashMap<String, Object>(), listener);
        settle(done + 1);
        assertEquals("o 1&x=y", AsPlatformSDK.sdk_openID);
        assertFalse(AsPlatformSDK.sdk_game_openID.isEmpty() || AsPlatformSDK.sdk_timestamp.isEmpty());
        assertEquals("gg.sdkMgr.JSSaveLoginInfo(\"" + AsPlatformSDK.sdk_game_openID + "\",\""
                + AsPlatformSDK.sdk_timestamp + "\");", last(script()));
        // An empty token makes the check fail. That saves empty login values and answers error.
        sdk.sdkLoginSign("check_login", "o1", "", "1", new HashMap<String, Object>(), listener);
        settle(done + 2);
        assertEquals("gg.sdkMgr.JSSaveLoginInfo(\"\",\"\");", last(script()));
        // The "xiaomi_login" action is expected to answer error rather than success.
        sdk.sdkLoginSign("xiaomi_login", "o1", "t1", "1", new HashMap<String, Object>(), listener);
        settle(done + 3);
        String server = HttpURL.BASE_URL;
        HttpURL.BASE_URL = "http://127.0.0.1:1";
        sdk.sdkLoginSign("check_login", "o1", "t1", "1", new HashMap<String, Object>(), listener);
        settle(done + 4);
        HttpURL.BASE_URL = server;
        // The answers in order are: empty action, good check, empty token, xiaomi_login action,
        // failed request.
        assertEquals("[error, success, error, error, error]", answers.toString());
    }
}
