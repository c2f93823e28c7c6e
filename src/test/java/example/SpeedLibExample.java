/*
 * Demo of the separately packaged speed library, run on a plain activity with nothing asserted.
 * init takes an InitConfigCallback that supplies the config URL and the meta-data key that holds
 * the game id. The looper is pumped until mSpeedBean is set, and only then does showFloatingView
 * add the bubble. The bubble may sit in any window, so every window root is searched for iv_float
 * and each match is clicked, which opens the speed panel.
 */
package example;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.jy.zhanll.quick.MainLooper;
import com.obrevex.speedlib.AiQuYouXi;
import com.obrevex.speedlib.InitConfigCallback;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The speed library's example: a game's activity hands in its config callback, shows the bubble
 * once the config is in, and a click on the bubble opens the speed panel.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedLibExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ConfigServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        AiQuYouXi.init(game, new InitConfigCallback() {
            @Override
            public String getConfigUrl() {
                return "https://config.example/channel/Info/gameAccelerate?";
            }

            @Override
            public String gameIdTag() {
                return "GAME_ID";
            }
        });
        // showFloatingView must follow the config answer, so this waits until the library has set
        // mSpeedBean.
        MainLooper.idleUntil(() -> AiQuYouXi.mSpeedBean != null);
        AiQuYouXi.showFloatingView(game);

        // The id is looked up by name because the library's R class is not referenced here.
        int bubble = game.getResources().getIdentifier("iv_float", "id", game.getPackageName());
        for (String window : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View icon = WindowManagerGlobal.getInstance().getRootView(window).findViewById(bubble);
            if (icon != null) {
                icon.performClick();
            }
        }
    }
}
