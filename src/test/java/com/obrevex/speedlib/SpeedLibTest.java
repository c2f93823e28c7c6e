/*
 * Exercises the speed library under Robolectric, using reflection to reset its singletons and
 * static state before every test. That state covers the bubble in FloatWindowManager2, the
 * SpeedFloatingMenu panel, AiQuYouXi's speed and flags, and the SDK type. The tests fetch config
 * from ConfigServer, show and drag the bubble, open the panel by clicking it, and check level
 * limits, engine calls logged under SpeedEngine, hiding and removal. Main-looper time is advanced
 * by hand so that delayed snaps, fades and dismiss handling run.
 */
package com.obrevex.speedlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.zhanll.quick.LogMessages;
import com.jy.zhanll.quick.MainLooper;

import configserver.ConfigServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeedLibTest {

    private Activity activity;

    /**
     * Writes a private static field, used to drop cached singletons so each test starts from
     * nothing.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Before
    public void setUp() throws Exception {
        ShadowLog.clear();
        // Statics would otherwise carry the bubble and panel over from the previous test.
        setStatic(FloatWindowManager2.class, "INSTANCE", null);
        setStatic(SpeedFloatingMenu.class, "instance", null);
        setStatic(AiQuYouXi.class, "mInit", false);
        // Its fields reach the engine: the init line logs the second and third values as
        // dayTimeOpen and clockTimeOpen, and the fourth replaces maxSpeed once play starts the
        // engine.
        AiQuYouXi.mSpeedBean = new SpeedBean(true, true, false, 4, 1);
        AiQuYouXi.mSpeed = 1;
        AiQuYouXi.maxSpeed = 20;
        AiQuYouXi.mIsInit = false;
        AiQuYouXi.mIsPlaying = false;
        AiQuYouXi.mIsHind = false;
        // The default type, which the title-image test compares with another.
        AConfigSDKType.sdkType = AConfigSDKType.sdkType_01zhe;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View bubble() throws Exception {
        // The bubble view is a private field of FloatWindowManager2, so it is read by reflection
        // from the current singleton.
        Field field = FloatWindowManager2.class.getDeclaredField("floatLayout");
        field.setAccessible(true);
        return (View) field.get(FloatWindowManager2.getInstance(activity));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the speed panel from the bubble and returns the panel's dialog. */
    private Dialog openPanel() throws Exception {
        AiQuYouXi.showFloatingView(activity);
        // Clicking the icon opens the panel, which then becomes the latest dialog.
        bubble().findViewById(MResource1.getIdByName(activity, "id", "iv_float")).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first with the root first, so matches follow layout order.
     */
    private static List<View> views(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static TextView text(Dialog dialog, String prefix) {
        // The first match wins, so the prefix "X" finds the level label.
        for (View view : views(dialog.getWindow().getDecorView(), TextView.class)) {
            if (((TextView) view).getText().toString().startsWith(prefix)) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no text " + prefix);
    }

    private SpeedBean fetch(final String url) throws Exception {
        // Cleared first, so a fetch that yields nothing shows up as null instead of the previous
        // bean.
        AiQuYouXi.mSpeedBean = null;
        AiQuYouXi.init(activity, new InitConfigCallback() {
            @Override
            public String getConfigUrl() {
                return url;
            }

            @Override
            public String gameIdTag() {
                return "GAME_ID";
            }
        });
        // The fetch ends on another thread; a last GGTAG line starting with netResult marks that
        // it has finished, whether or not a bean was made.
        MainLooper.idleUntil(() -> !ShadowLog.getLogsForTag("GGTAG").isEmpty()
                && ShadowLog.getLogsForTag("GGTAG").get(ShadowLog.getLogsForTag("GGTAG").size() - 1).msg.startsWith("netResult"));
        ShadowLog.clear();
        return AiQuYouXi.mSpeedBean;
    }

    @Test
    public void configIsFetchedIntoTheBeanAndNothingOnAnUnknownGameOrBadAnswer() throws Exception {
        ConfigServer.start();
        // The manifest's default game id is known to ConfigServer, which answers with max speed 5
        // and is_js 1.
        SpeedBean bean = fetch("https://config.example/channel/Info/gameAccelerate?");
        assertTrue(bean.engineOpen && bean.dayTimeOpen && !bean.clockTimeOpen);
        assertEquals(5, bean.maxSpeed);
        assertEquals(1, bean.is_js);
        // Changing the manifest's game id to one the server does not know gives no bean.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt("GAME_ID", 9999);
        assertNull(fetch("https://config.example/channel/Info/gameAccelerate?"));
        // A path the server does not serve gives no bean either.
        assertNull(fetch("https://config.example/missing?"));
    }

    @Test
    public void bubbleShowsOnlyWhenTheSwitchIsOn() throws Exception {
        // Third true with fifth 0 stays hidden, and fifth 1 with the first three false stays
        // hidden; only fifth 1 with the third true shows the bubble.
        AiQuYouXi.mSpeedBean = new SpeedBean(true, true, true, 4, 0);
        AiQuYouXi.showFloatingView(activity);
        assertEquals(View.GONE, bubble().getVisibility());
        AiQuYouXi.mSpeedBean = new SpeedBean(false, false, false, 4, 1);
        AiQuYouXi.showFloatingView(activity);
        assertEquals(View.GONE, bubble().getVisibility());
        AiQuYouXi.mSpeedBean = new SpeedBean(false, false, true, 4, 1);
        AiQuYouXi.showFloatingView(activity);
        assertEquals(View.VISIBLE, bubble().getVisibility());
    }

    /** A touch at a screen point; the finger stays on the icon, as the bubble follows it. */
    private static void touch(View icon, int action, float rawX, float rawY) {
        // setLocation shifts only the view-relative coordinates, so getRawX and getRawY keep the
        // screen point while the event lands on the icon's centre.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        event.setLocation(icon.getWidth() / 2f, icon.getHeight() / 2f);
        icon.dispatchTouchEvent(event);
    }

    @Test
    public void dragThenReleaseSnapsToTheEdgeAndHalfHides() throws Exception {
        AiQuYouXi.showFloatingView(activity);
        View bubble = bubble();
        // Lets the bubble attach and lay out, so the icon has a size.
        idle(10);
        View icon = bubble.findViewById(MResource1.getIdByName(activity, "id", "iv_float"));
        int screenWidth = DensityUtils.getScreenW(activity);
        touch(icon, MotionEvent.ACTION_DOWN, 30, 400);
        touch(icon, MotionEvent.ACTION_MOVE, screenWidth - 40, 300);
        idle(10);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubble.getLayoutParams();
        // While dragging, the bubble's x centres the icon on the finger: rawX minus half the
        // icon's width.
        assertEquals(screenWidth - 40 - icon.getMeasuredWidth() / 2, params.x);
        touch(icon, MotionEvent.ACTION_UP, screenWidth - 40, 300);
        // 600 ms after release the bubble has snapped to the right edge, fully shown and opaque; a
        // drag does not count as a click, so no panel opens.
        idle(600);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, bubble.getVisibility());
        params = (WindowManager.LayoutParams) bubble.getLayoutParams();
        assertEquals(screenWidth - icon.getWidth(), params.x);
        assertEquals(1f, bubble.getAlpha(), 0f);
        // After a further 1200 ms it slides half off the edge and fades to half alpha.
        idle(1200);
        params = (WindowManager.LayoutParams) bubble.getLayoutParams();
        assertEquals(screenWidth - icon.getWidth() / 2, params.x);
        assertEquals(0.5f, bubble.getAlpha(), 0f);

        // Dragging back to the left, then removing the bubble while animations are pending, must
        // not throw.
        touch(icon, MotionEvent.ACTION_DOWN, screenWidth - 20, 300);
        touch(icon, MotionEvent.ACTION_MOVE, 30, 300);
        touch(icon, MotionEvent.ACTION_UP, 30, 300);
        idle(600);
        FloatWindowManager2.getInstance(activity).removeFloatView();
        idle(1500);
    }

    @Test
    public void clickOpensThePanelAndDismissBringsTheBubbleBackUnlessHidden() throws Exception {
        Dialog panel = openPanel();
        assertTrue(panel.isShowing());
        // The bubble is hidden while the panel is open and comes back after dismiss once the
        // looper runs.
        assertEquals(View.GONE, bubble().getVisibility());
        panel.dismiss();
        idle(10);
        assertEquals(View.VISIBLE, bubble().getVisibility());

        bubble().findViewById(MResource1.getIdByName(activity, "id", "iv_float")).performClick();
        assertTrue(panel.isShowing());
        // With the hidden flag set, dismissing the panel leaves the bubble gone.
        AiQuYouXi.mIsHind = true;
        panel.dismiss();
        idle(10);
        assertEquals(View.GONE, bubble().getVisibility());

        AiQuYouXi.mIsHind = false;
        FloatWindowManager2.getInstance(activity).removeFloatView();
        // A new activity, after the bubble is removed, gets a new panel rather than the one built
        // for the old activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog recreated = openPanel();
        assertNotSame(panel, recreated);
        recreated.dismiss();
        idle(10);
        assertEquals(View.VISIBLE, bubble().getVisibility());
    }

    @Test
    public void titleImageFollowsTheSdkType() throws Exception {
        int normal = titleColor();
        setStatic(SpeedFloatingMenu.class, "instance", null);
        setStatic(FloatWindowManager2.class, "INSTANCE", null);
        // After both singletons are reset, switching the type changes the colour of the title
        // image's top-left pixel.
        AConfigSDKType.sdkType = AConfigSDKType.sdkType_zksq;
        assertEquals(0xFF4C4BC1, normal);
        assertEquals(0xFFF32B0C, titleColor());
    }

    private int titleColor() throws Exception {
        ImageView title = (ImageView) views(openPanel().getWindow().getDecorView(), ImageView.class).get(0);
        Bitmap bitmap = ((BitmapDrawable) title.getDrawable()).getBitmap();
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void levelStaysWithinOneAndMaxSpeed() throws Exception {
        AiQuYouXi.maxSpeed = 3;
        Dialog panel = openPanel();
        TextView level = text(panel, "X");
        text(panel, "减速").performClick();
        assertEquals("X1", level.getText().toString());
        for (int i = 0; i < 4; i++) {
            text(panel, "加速").performClick();
        }
        assertEquals("X3", level.getText().toString());
        assertEquals(3, AiQuYouXi.mSpeed);
        text(panel, "减速").performClick();
        assertEquals("X2", level.getText().toString());
        assertTrue(LogMessages.of("SpeedEngine").isEmpty());
    }

    private static View play(Dialog panel) {
        View play = null;
        // Every ImageView with a click listener overwrites the variable, so the last one in layout
        // order is taken as the play control.
        for (View view : views(panel.getWindow().getDecorView(), ImageView.class)) {
            if (view.hasOnClickListeners()) {
                play = view;
            }
        }
        return play;
    }

    @Test
    public void playPauseInitsTheEngineOnceAndSetsTheMultiplier() throws Exception {
        AiQuYouXi.mSpeed = 3;
        Dialog panel = openPanel();
        View play = play(panel);
        // Level 3 starts at 2.00, and the engine's first start sets maxSpeed to the bean's 4.
        // Increasing to 4 while playing sends 2.50 immediately, pause sends 1.00, and play again
        // sends 2.50.
        play.performClick();
        text(panel, "加速").performClick();
        play.performClick();
        play.performClick();
        assertEquals(List.of("init apkName=" + activity.getApplicationInfo().nativeLibraryDir + " dayTimeOpen=true clockTimeOpen=false",
                "speed 2.00", "speed 2.50", "speed 1.00", "speed 2.50"), LogMessages.of("SpeedEngine"));
        assertEquals(4, AiQuYouXi.maxSpeed);
        assertTrue(AiQuYouXi.mIsPlaying);
    }

    @Test
    public void aMissingEngineLibraryDoesNotCrashPlay() throws Exception {
        // The shared static array is changed in place so the engine library cannot be found; the
        // original entries are copied back in finally for later tests.
        Field field = AiQuYouXi.class.getDeclaredField("RUNTIMES");
        field.setAccessible(true);
        String[] runtimes = (String[]) field.get(null);
        String[] given = runtimes.clone();
        Arrays.fill(runtimes, "missing");
        try {
            play(openPanel()).performClick();
            // The engine still counts as initialised and the click does not crash, even though the
            // library is missing.
            assertTrue(AiQuYouXi.mIsInit);
        } finally {
            System.arraycopy(given, 0, runtimes, 0, given.length);
        }
    }

    @Test
    public void hideAsksFirstThenHidesBubbleAndPanelOrCancels() throws Exception {
        Dialog panel = openPanel();
        // Hide first asks through CloseFloatTipDialog. Cancel keeps everything as it was; confirm
        // closes both dialogs, sets the hidden flag and hides the bubble.
        text(panel, "隐藏").performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CloseFloatTipDialog);
        confirm.findViewById(MResource1.getIdByName(activity, "id", "iv_cancel")).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(panel.isShowing());
        assertFalse(AiQuYouXi.mIsHind);

        text(panel, "隐藏").performClick();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(MResource1.getIdByName(activity, "id", "sure")).performClick();
        idle(10);
        assertFalse(confirm.isShowing());
        assertFalse(panel.isShowing());
        assertTrue(AiQuYouXi.mIsHind);
        assertEquals(View.GONE, bubble().getVisibility());
    }

    @Test
    public void hindAndRemoveTheBubble() throws Exception {
        AiQuYouXi.showFloatingView(activity);
        View bubble = bubble();
        idle(10);
        // Called on a fresh AiQuYouXi, it still hides the bubble held by the singleton manager.
        new AiQuYouXi().hindSpeedFloatView(activity);
        assertEquals(View.GONE, bubble.getVisibility());

        FloatWindowManager2 manager = FloatWindowManager2.getInstance(activity);
        assertTrue(bubble.isAttachedToWindow());
        // Removal detaches the bubble and drops the singleton, so the next getInstance builds a
        // new manager that is then reused.
        manager.removeFloatView();
        idle(10);
        assertFalse(bubble.isAttachedToWindow());
        assertNotSame(manager, FloatWindowManager2.getInstance(activity));
        assertSame(FloatWindowManager2.getInstance(activity), FloatWindowManager2.getInstance(activity));
    }
}
