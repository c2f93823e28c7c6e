/*
 * Adds a tappable icon over the activity's content; a tap shows a speed menu dialog whose buttons
 * change static state shared in AiQuYouXi. That state is the level mSpeed, its ceiling maxSpeed,
 * and the init and playing flags. Decrease and increase keep the level between 1 and maxSpeed, and
 * while playing they push the new multiplier to the engine at once. Play/pause initialises the
 * engine on its first press, then switches between the level's multiplier and 1.0. Because the
 * dialog is cached statically, every later icon reuses the one built with the first activity.
 */
package com.syvavia.aiquyouxi;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevex.speedlib.BackgroundDrawableUtil;
import com.obrevex.speedlib.DensityUtils;
import com.syvavia.aiquspeedcps.R;

/**
 * The floating speed icon over the given activity. A click opens the speed menu, which is built
 * once and kept in AiQuYouXi.mCacheDialog: decrease, the level, increase, and play/pause.
 */
public class SpeedFloadtingIcon {

    /**
     * Context for the menu dialog and its views.
     */
    private final Activity mActivity;

    public SpeedFloadtingIcon(Activity activity) {
        mActivity = activity;
        // Inflated with a null parent, so the layout root's own layout_ attributes are dropped and
        // the params given to addContentView apply instead.
        View icon = LayoutInflater.from(activity).inflate(R.layout.speed_view_float, null);
        icon.findViewById(R.id.iv_float).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built lazily on the first tap; later taps, from this icon or any other, show the
                // same cached dialog.
                if (AiQuYouXi.mCacheDialog == null) {
                    AiQuYouXi.mCacheDialog = createMenu();
                }
                AiQuYouXi.mCacheDialog.show();
            }
        });
        // addContentView layers the icon over the existing content, at the start edge and centred
        // vertically.
        activity.addContentView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    private Dialog createMenu() {
        LinearLayout menu = new LinearLayout(mActivity);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        menu.setGravity(Gravity.CENTER);
        // The same 12 dp also serves as the corner radius, so the rounding matches the padding.
        int padding = DensityUtils.dip2px(mActivity, 12);
        menu.setPadding(padding, padding, padding, padding);
        menu.setBackgroundDrawable(BackgroundDrawableUtil.getRoundRectDrawable(Color.WHITE, padding, padding, padding, padding));

        TextView decrease = addText(menu, "减速");
        // Text is read once here; onSpeedChanged keeps it current after each change.
        final TextView level = addText(menu, "X" + AiQuYouXi.mSpeed);
        TextView increase = addText(menu, "加速");
        // The starting label reflects the playing flag at the time the dialog is built; after that
        // the play handler updates it.
        final TextView play = addText(menu, AiQuYouXi.mIsPlaying ? "暂停" : "开始");

        decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floor of 1: at level 1 a click changes nothing but still refreshes the label
                // and, while playing, resends the multiplier.
                if (AiQuYouXi.mSpeed > 1) {
                    AiQuYouXi.mSpeed--;
                }
                onSpeedChanged(level);
            }
        });
        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // maxSpeed is read on every click, so a ceiling changed later, for example when
                // the engine starts, takes effect immediately.
                if (AiQuYouXi.mSpeed < AiQuYouXi.maxSpeed) {
                    AiQuYouXi.mSpeed++;
                }
                onSpeedChanged(level);
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The engine is set up on the first press only.
                if (!AiQuYouXi.mIsInit) {
                    AiQuYouXi.realInit();
                    AiQuYouXi.mIsInit = true;
                }
                try {
                    // While playing, the press pauses by resetting to 1.0; otherwise it starts
                    // with the level's multiplier, for example 2.0 for level 3.
                    AiQuYouXi.AiQuYouXis(AiQuYouXi.mIsPlaying ? 1.0f : getRealSpeed(AiQuYouXi.mSpeed));
                    // The flag flips only after the engine call returns, so an
                    // UnsatisfiedLinkError leaves both the flag and the label unchanged, although
                    // mIsInit is already set.
                    AiQuYouXi.mIsPlaying = !AiQuYouXi.mIsPlaying;
                    play.setText(AiQuYouXi.mIsPlaying ? "暂停" : "开始");
                } catch (UnsatisfiedLinkError e) {
                    // Without the engine library the press changes nothing.
                    e.printStackTrace();
                }
            }
        });

        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(menu);
        return dialog;
    }

    private void onSpeedChanged(TextView level) {
        if (AiQuYouXi.mIsPlaying) {
            // Applied only while playing; while paused, the new level waits for the next start.
            AiQuYouXi.AiQuYouXis(getRealSpeed(AiQuYouXi.mSpeed));
        }
        level.setText("X" + AiQuYouXi.mSpeed);
    }

    private TextView addText(LinearLayout parent, String text) {
        TextView view = new TextView(mActivity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#4C4BC1"));
        int padding = DensityUtils.dip2px(mActivity, 8);
        view.setPadding(padding, padding, padding, padding);
        parent.addView(view);
        return view;
    }

    /**
     * The engine multiplier of a level, in 0.5 steps from 1.0 at level 1.
     */
    private float getRealSpeed(int speed) {
        // Level 1, and anything lower, maps to 1.0; level 4 gives 1.0 + 0.5 × 3 = 2.5.
        return speed > 1 ? 1.00f + 0.5f * (speed - 1) : 1.00f;
    }
}
