/*
 * Robolectric tests that drive the speed demo app from its config request to the floating icon's
 * menu. setUp starts the local ConfigServer and resets AiQuYouXi's static fields, because that
 * state would otherwise carry from one test into the next. request() runs the app's own init and
 * then reads the showSPFloating preference that the answer leaves behind. GAME_ID in the manifest
 * meta-data selects the answer, and maxSpeed and the two time flags show what came back. The
 * menu's children are taken by position, so the tests depend on the order decrease, level,
 * increase, play.
 */
package com.syvavia.aiquyouxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jy.zhanll.quick.LogMessages;
import com.jy.zhanll.quick.MainLooper;
import com.syvavia.aiquspeedcps.R;

import configserver.ConfigServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoAppTest {

    /**
     * The tests append "/missing" to this path to get an answer that must leave the icon off.
     */
    private static final String URL = "https://config.example/channel/Info/gameAccelerate";

    private Application app;

    @Before
    public void setUp() throws Exception {
        ConfigServer.start();
        ShadowLog.clear();
        app = RuntimeEnvironment.getApplication();
        AiQuYouXi.APP_CONTEXT = app;
        AiQuYouXi.mSpeed = 1;
        AiQuYouXi.maxSpeed = 20;
        AiQuYouXi.mIsInit = false;
        AiQuYouXi.mIsPlaying = false;
        AiQuYouXi.mCacheDialog = null;
        // mInit is private, so it can only be cleared here through reflection.
        java.lang.reflect.Field init = AiQuYouXi.class.getDeclaredField("mInit");
        init.setAccessible(true);
        init.set(null, false);
    }

    private void setGameId(int gameId) {
        // Writes GAME_ID through Robolectric's mutable package info, so a test can change it
        // between requests. This throws NullPointerException if the package has no meta-data
        // bundle.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putInt("GAME_ID", gameId);
    }

    /** Sends the config request as the app does and waits for its answer to be handled. */
    private boolean request(String url) throws Exception {
        AiQuYouXi.init(app, url);
        // Pumps the main looper until the answer is logged under GGTAG. Clearing the log
        // afterwards makes the next call wait for its own line, rather than returning at once on
        // an old one.
        MainLooper.idleUntil(() -> !ShadowLog.getLogsForTag("GGTAG").isEmpty());
        ShadowLog.clear();
        // The result is false when the preference was never written.
        return PreferenceUtil.getBoolean(app, "showSPFloating", false);
    }

    @Test
    public void mainActivityRequestsTheConfigAndOpensTheSecondScreen() throws Exception {
        setGameId(1001);
        // Both flags start false, so the final assertion shows that the answer for 1001 set them.
        AiQuYouXi.NEED_GET_DAY_TIME = false;
        AiQuYouXi.NEED_GET_CLOCK_TIME = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ActivitySecond is already started by the end of setup, before the looper is pumped for
        // the config answer.
        assertEquals(ActivitySecond.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        MainLooper.idleUntil(() -> PreferenceUtil.getBoolean(app, "showSPFloating", false));
        assertEquals(5, AiQuYouXi.maxSpeed);
        assertTrue(AiQuYouXi.NEED_GET_DAY_TIME && AiQuYouXi.NEED_GET_CLOCK_TIME);
    }

    @Test
    public void speedTypeSetsTheTimeFlagsAndOtherValuesLeaveThem() throws Exception {
        // Each row is {gameId, expected day flag, expected clock flag, expected maxSpeed}. Each
        // flag is preset to the opposite of its expected value, so a pass proves the answer set
        // it. For example, for 1003 the day flag starts false and must become true, and maxSpeed
        // must become 3.
        int[][] games = {{1002, 0, 0, 8}, {1003, 1, 0, 3}, {1004, 0, 1, 4}};
        for (int[] game : games) {
            setGameId(game[0]);
            AiQuYouXi.NEED_GET_DAY_TIME = game[1] == 0;
            AiQuYouXi.NEED_GET_CLOCK_TIME = game[2] == 0;
            assertTrue(request(URL));
            assertEquals(game[1] == 1, AiQuYouXi.NEED_GET_DAY_TIME);
            assertEquals(game[2] == 1, AiQuYouXi.NEED_GET_CLOCK_TIME);
            assertEquals(game[3], AiQuYouXi.maxSpeed);
        }
        // For 1005 the flags start false and true and must stay that way, while maxSpeed still
        // changes to 6.
        setGameId(1005);
        AiQuYouXi.NEED_GET_DAY_TIME = false;
        AiQuYouXi.NEED_GET_CLOCK_TIME = true;
        assertTrue(request(URL));
        assertFalse(AiQuYouXi.NEED_GET_DAY_TIME);
        assertTrue(AiQuYouXi.NEED_GET_CLOCK_TIME);
        assertEquals(6, AiQuYouXi.maxSpeed);
    }

    @Test
    public void anEmptyInvalidOrDatalessAnswerLeavesTheIconOff() throws Exception {
        setGameId(1001);
        assertTrue(request(URL));
        // The same game id on the "/missing" path turns the icon off.
        assertFalse(request(URL + "/missing"));
        // The icon is turned back on between failing cases, so each false comes from its own
        // answer and not from a stale preference.
        setGameId(1001);
        assertTrue(request(URL));
        setGameId(1006);
        assertFalse(request(URL));
        setGameId(9999);
        assertFalse(request(URL));
        // setUp left maxSpeed at 20, and the 1001 answers set it to 5. The failing answers leave
        // that 5 untouched.
        assertEquals(5, AiQuYouXi.maxSpeed);
    }

    @Test
    public void aMissingEngineLibraryDoesNotCrashPlay() throws Exception {
        java.lang.reflect.Field field = AiQuYouXi.class.getDeclaredField("RUNTIMES");
        field.setAccessible(true);
        // The array is changed in place, so AiQuYouXi sees "missing" for every entry. The finally
        // block copies the saved entries back because the static array outlives the test.
        String[] runtimes = (String[]) field.get(null);
        String[] given = runtimes.clone();
        java.util.Arrays.fill(runtimes, "missing");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new SpeedFloadtingIcon(activity);
            activity.findViewById(R.id.iv_float).performClick();
            // The menu is the first child of the dialog's content view. Index 3 is the play
            // button.
            ViewGroup menu = (ViewGroup) ((ViewGroup) AiQuYouXi.mCacheDialog.findViewById(android.R.id.content)).getChildAt(0);
            menu.getChildAt(3).performClick();
            // Play still marks the engine as initialised when no library could be loaded.
            assertTrue(AiQuYouXi.mIsInit);
        } finally {
            System.arraycopy(given, 0, runtimes, 0, given.length);
        }
    }

    @Test
    public void secondScreenShowsTheIconThreeSecondsLaterOnlyWhenOn() {
        PreferenceUtil.put(app, "showSPFloating", true);
        Activity second = Robolectric.buildActivity(ActivitySecond.class).setup().get();
        // The icon is absent after 2.9 s of looper time and present after 0.2 s more, so it
        // appears between 2.9 s and 3.1 s after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(second.findViewById(R.id.iv_float));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(second.findViewById(R.id.iv_float));

        // With the preference off, even 4 s of looper time shows no icon.
        PreferenceUtil.put(app, "showSPFloating", false);
        second = Robolectric.buildActivity(ActivitySecond.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(second.findViewById(R.id.iv_float));
    }

    @Test
    public void iconMenuChangesTheLevelAndPlaysThroughTheEngine() {
        // A maxSpeed of 3 caps the level. The day and clock flags appear in the engine's init line
        // below.
        AiQuYouXi.maxSpeed = 3;
        AiQuYouXi.NEED_GET_DAY_TIME = true;
        AiQuYouXi.NEED_GET_CLOCK_TIME = false;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new SpeedFloadtingIcon(activity);
        activity.findViewById(R.id.iv_float).performClick();
        assertTrue(AiQuYouXi.mCacheDialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == AiQuYouXi.mCacheDialog);
        ViewGroup menu = (ViewGroup) ((ViewGroup) AiQuYouXi.mCacheDialog.findViewById(android.R.id.content)).getChildAt(0);
        View decrease = menu.getChildAt(0);
        TextView level = (TextView) menu.getChildAt(1);
        View increase = menu.getChildAt(2);
        TextView play = (TextView) menu.getChildAt(3);

        // Decreasing at X1 stays at X1. Then three increases from 1 stop at the cap, X3.
        decrease.performClick();
        assertEquals("X1", level.getText().toString());
        for (int i = 0; i < 3; i++) {
            increase.performClick();
        }
        assertEquals("X3", level.getText().toString());
        // Changing the level alone calls nothing in the engine.
        assertTrue(LogMessages.of("SpeedEngine").isEmpty());

        // Trace: play at X3 gives the init line and then 2.00. Decreasing while playing gives X2
        // and 1.50. Play again gives 1.00, and play once more resumes at 1.50. After three plays
        // the button shows 暂停.
        play.performClick();
        decrease.performClick();
        play.performClick();
        play.performClick();
        // The engine's apkName is the app's native library directory.
        assertEquals(List.of("init apkName=" + app.getApplicationInfo().nativeLibraryDir + " dayTimeOpen=true clockTimeOpen=false",
                "speed 2.00", "speed 1.50", "speed 1.00", "speed 1.50"), LogMessages.of("SpeedEngine"));
        assertEquals("暂停", play.getText().toString());
        assertEquals("X2", level.getText().toString());
    }
}
