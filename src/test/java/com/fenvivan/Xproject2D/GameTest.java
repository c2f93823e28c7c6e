/*
 * Checks the channel integration end to end under Robolectric, reading the results from logs: the
 * Unity tag records bridge messages to the game object, and the QuickSDK tag records calls into
 * the SDK. setUp clears the logs and turns the SDK's exit dialog on. startGame builds the
 * activity, answers its permission request so that init runs, then clears the log again, so each
 * test sees only its own messages. The tests drive the code through the static bridge and the
 * SDK's notifiers.
 */
package com.fenvivan.Xproject2D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;

import com.jy.zhanll.quick.LogMessages;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * The request code the activity's permission request is expected to use; an answer carrying
     * any other code is ignored.
     */
    private static final int REQUEST_CODE = 1811124;
    /**
     * The two permissions sent back in the test's answers.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        ShadowLog.clear();
        // The exit-dialog setting is global SDK state, so it is reset here because the back-key
        // test turns it off.
        QuickSDK.getInstance().setShowExitDialog(true);
    }

    /** The game's activity with the SDK initialised, as after the permission answer. */
    private ActivityController<UnityPlayerActivity> startGame() {
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // A denial still leads to init, as the permission test shows; the log is cleared
        // afterwards so init messages are not counted by the tests.
        game.get().onRequestPermissionsResult(REQUEST_CODE, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLog.clear();
        return game;
    }

    @Test
    public void splashOpensTheGameAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started at once; the next activity comes only after the looper has run for a
        // second.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initAsksForPermissionsAndInitsOnEitherAnswer() {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertEquals(REQUEST_CODE, shadowOf(game).getLastRequestedPermission().requestCode);
        // Before any answer, the SDK has not been initialised.
        assertFalse(LogMessages.of("QuickSDK").contains("init productCode=stand-in-product-code"));

        // An answer with a wrong request code is ignored, so there is still no init.
        game.onRequestPermissionsResult(7, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(LogMessages.of("QuickSDK").contains("init productCode=stand-in-product-code"));
        game.onRequestPermissionsResult(REQUEST_CODE, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        game.onRequestPermissionsResult(REQUEST_CODE, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        // Every answer with the right code inits again, whether it denies or grants, which gives
        // two init lines.
        assertEquals(2, LogMessages.of("QuickSDK").stream().filter(m -> m.startsWith("init ")).count());

        ShadowLog.clear();
        // With the permissions already held, a new activity asks for nothing and inits
        // immediately.
        shadowOf(game.getApplication()).grantPermissions(PERMISSIONS);
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertTrue(shadowOf(game).getLastRequestedPermission() == null);
        assertTrue(LogMessages.of("QuickSDK").contains("init productCode=stand-in-product-code"));
    }

    @Test
    public void loginSendsTheChannelThenTheAccount() {
        startGame();
        JavaCSharpBridge.Login();
        List<String> unity = LogMessages.of("Unity");
        // Login first sends SetPFByApp with 1, then the account as user#ten digits#32 hex
        // characters; the regex pins down that shape.
        assertEquals("SDKManager.SetPFByApp(1)", unity.get(0));
        assertTrue(unity.get(1), unity.get(1).matches("SDKManager\\.LoginByApp\\(stand-in-user#\\d{10}#[0-9a-f]{32}\\)"));
    }

    @Test
    public void cancelFailureLogoutAndSwitchLogOutAndClearTheRole() throws JSONException {
        startGame();
        // All events are type 4. role carries some fields and bare carries none, so each bare
        // event reports whatever the role holds at that moment.
        String role = "{\"userExtraDataType\":4,\"serverId\":\"s1\",\"roleName\":\"hero\",\"createTime\":1700000000}";
        String bare = "{\"userExtraDataType\":4}";
        JavaCSharpBridge.LogEvent(role);
        // A cancelled login sends SDKOutLogin to Unity and clears the stored role, so the bare
        // event that follows reports an empty role; the failure and the logout below behave the
        // same way.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        JavaCSharpBridge.LogEvent(bare);
        JavaCSharpBridge.LogEvent(role);
        QuickSDK.getInstance().getLoginNotifier().onFailed("failed", "");
        JavaCSharpBridge.LogEvent(bare);
        JavaCSharpBridge.LogEvent(role);
        JavaCSharpBridge.LogOut();
        JavaCSharpBridge.LogEvent(bare);
        JavaCSharpBridge.LogEvent(role);
        // A switch both logs out and logs in as the new user, giving the fourth SDKOutLogin and
        // then LoginByApp for u2.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2", ""));
        JavaCSharpBridge.LogEvent(bare);

        List<String> unity = LogMessages.of("Unity");
        assertEquals("SDKManager.SDKOutLogin()", unity.get(0));
        assertEquals("SDKManager.SDKOutLogin()", unity.get(1));
        assertEquals("SDKManager.SDKOutLogin()", unity.get(2));
        assertEquals("SDKManager.SDKOutLogin()", unity.get(3));
        // The middle part only has to be digits.
        assertTrue(unity.get(4).matches("SDKManager\\.LoginByApp\\(u2#\\d+#t2\\)"));
        assertEquals(5, unity.size());
        List<String> roles = LogMessages.of("QuickSDK");
        // The SDK-side logout is logged once; removing that line leaves strictly alternating role
        // lines.
        assertTrue(roles.remove("logout"));
        // Even entries come from a role event and odd ones from the bare event after a clear.
        // Fields the role never set, such as serverName here, print as empty.
        for (int i = 0; i < roles.size(); i += 2) {
            assertTrue(roles.get(i).contains("serverID=s1 serverName= roleName=hero roleID= createTime=1700000000"));
            assertTrue(roles.get(i + 1).contains("serverID= serverName= roleName= roleID= createTime=0"));
        }
    }

    @Test
    public void roleEventsHandTheRoleToTheSdk() throws JSONException {
        startGame();
        // Type 2 reaches the SDK as a role report with create=true; types 3 and 4 report
        // create=false; type 5 causes no report, so four events give three lines.
        JavaCSharpBridge.LogEvent("{\"userExtraDataType\":2,\"serverId\":\"9\",\"serverName\":\"S9\",\"roleName\":\"hero\","
                + "\"roleId\":\"r1\",\"roleLeve\":\"3\",\"vipLevel\":\"1\",\"money\":\"50\",\"clanName\":\"c\",\"createTime\":12}");
        // The events without role keys keep the role from the type-2 event, because setRoleData
        // falls back to the current values.
        JavaCSharpBridge.LogEvent("{\"userExtraDataType\":3}");
        JavaCSharpBridge.LogEvent("{\"userExtraDataType\":4}");
        JavaCSharpBridge.LogEvent("{\"userExtraDataType\":5}");
        String role = "serverID=9 serverName=S9 roleName=hero roleID=r1 createTime=12 level=3 vip=1 balance=50 party=c";
        List<String> roles = LogMessages.of("QuickSDK");
        assertEquals(3, roles.size());
        assertEquals("setGameRoleInfo create=true " + role, roles.get(0));
        assertEquals("setGameRoleInfo create=false " + role, roles.get(1));
        assertEquals("setGameRoleInfo create=false " + role, roles.get(2));
    }

    @Test
    public void payBuildsTheOrderFromTheJson() throws JSONException {
        startGame();
        // The price "600" is logged as 6.0, divided by 100, both as price and as amount, with
        // count 1.
        JavaCSharpBridge.Pay("{\"gameCno\":\"o1\",\"productName\":\"gems\",\"price\":\"600\",\"productId\":\"p1\","
                + "\"productDesc\":\"60 gems\",\"mobileTrans\":\"t\"}");
        assertTrue(LogMessages.of("QuickSDK").get(0).startsWith(
                "pay cpOrderID=o1 goods=p1 gems (60 gems) count=1 price=6.0 amount=6.0 extras=t role:"));
        // The payment does not complete in this run; the failure line in the game log carries the
        // order id, the product id and the state unpaid.
        assertTrue(LogMessages.of("gamedev(sdk)").contains("支付失败 s=o1;s1=p1;s2=unpaid"));
        try {
            // This order has no mobileTrans, and the JSONException must come before anything
            // reaches the SDK, so the SDK log stays at one line.
            JavaCSharpBridge.Pay("{\"gameCno\":\"o2\",\"productName\":\"gems\",\"price\":\"600\",\"productId\":\"p1\",\"productDesc\":\"d\"}");
            throw new AssertionError("a missing key must fail");
        } catch (JSONException expected) {
            assertEquals(1, LogMessages.of("QuickSDK").size());
        }
    }

    @Test
    public void backKeyOpensTheSdkExitOrTellsUnity() {
        ActivityController<UnityPlayerActivity> game = startGame();
        // With the exit dialog on, the SDK shows it, the activity finishes and Unity receives
        // nothing.
        JavaCSharpBridge.ReturnKey();
        assertTrue(LogMessages.of("QuickSDK").contains("exit dialog"));
        assertTrue(game.get().isFinishing());
        assertTrue(LogMessages.of("Unity").isEmpty());
        QuickSDK.getInstance().setShowExitDialog(false);
        // With the dialog off, the key goes to Unity as OnReturnKey instead.
        JavaCSharpBridge.ReturnKey();
        assertEquals("SDKManager.OnReturnKey()", LogMessages.of("Unity").get(0));
    }

    @Test
    public void lifecycleIsHandedOnToTheSdk() {
        ActivityController<UnityPlayerActivity> game = startGame();
        // Runs through the whole lifecycle. The SDK must see each callback once and in order, and
        // a restart must bring onRestart, onStart and onResume.
        game.pause().stop().restart().resume().newIntent(new Intent())
                .configurationChange(new Configuration()).pause().stop().destroy();
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent", "onConfigurationChanged", "onPause", "onStop",
                "onDestroy"), LogMessages.of("QuickSDK"));
    }
}
