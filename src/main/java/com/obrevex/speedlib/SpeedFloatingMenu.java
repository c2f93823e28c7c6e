/*
 * Builds a speed-control panel and shows it right away in a centered dialog, all inside the
 * constructor. The panel has a title row with a hide link, a speed row (decrease button, level
 * indicator, increase button) and a bottom row with a play/stop toggle and a tip. All three speed
 * handlers read and write shared static state on AiQuYouXi: mSpeed, maxSpeed, mIsPlaying and
 * mIsInit. The speed buttons pass a new multiplier to AiQuYouXis only while mIsPlaying is true.
 * Otherwise the stored level is applied when the toggle is next pressed.
 */
package com.obrevex.speedlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SpeedFloatingMenu {

    private Activity mActivity;
    private AlertDialog mAlertDialog;
    private DialogInterface.OnDismissListener mDismissListener;

    /**
     * Holds the instance last created by getInstance. A cached instance returned by getInstance is
     * not shown again, so callers must call show() on it.
     */
    private static SpeedFloatingMenu instance;

    /**
     * A call with another activity or listener builds a new panel, so a recreated activity never
     * gets the dead one's dialog. The constructor stays public, so direct construction bypasses
     * this single instance.
     */
    public static SpeedFloatingMenu getInstance(Activity context, DialogInterface.OnDismissListener dismissListener){
        if(instance == null || instance.mActivity != context || instance.mDismissListener != dismissListener){
            instance = new SpeedFloatingMenu(context, dismissListener);
        }
        return instance;
    }

    /**
     * Constructing the object also creates and shows the dialog, so each new instance appears on
     * screen at once.
     */
    public SpeedFloatingMenu(Activity activity, DialogInterface.OnDismissListener dismissListener) {
        this.mActivity = activity;
        this.mDismissListener = dismissListener;

        // The empty hook overrides exist only to instantiate the abstract layout. It serves as the
        // dialog's root and as the source of getPixelWith720 scaling.
        CustomLinearLayout cl = new CustomLinearLayout(mActivity) {
            @Override
            public void initListener(Context context) {
            }

            @Override
            public void initValue(Context context) {
            }

            @Override
            public void initView(Context context) {
            }
        };
        cl.setOrientation(LinearLayout.VERTICAL);

        // The inner panel carries the white rounded background and the 12dp bottom padding. The
        // outer layout only centers it.
        LinearLayout ll = new LinearLayout(activity);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(0 , 0, 0, DensityUtils.dip2px(activity, 12));
        int radius = cl.getPixelWith720(7);
        ll.setBackgroundDrawable(BackgroundDrawableUtil.getRoundRectDrawable(
                Color.parseColor("#ffffff"), radius, radius, radius, radius
        ));
        LinearLayout.LayoutParams llparams;
        // The same width sizes the dialog window further down, so the content and the window stay
        // equal.
        int width = getPanelWidth(activity);
        llparams = new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llparams.gravity = Gravity.CENTER_HORIZONTAL;
        cl.addView(ll, llparams);

        LinearLayout.LayoutParams lparams = null;

        // 顶部标题图片和隐藏按钮
        RelativeLayout titleLayout = new RelativeLayout(activity);
        ImageView title = new ImageView(activity);
        title.setScaleType(ImageView.ScaleType.FIT_XY);
        // The zksq title image is chosen only when sdkType equals sdkType_zksq and not
        // sdkType_01zhe. Every other value gets the default image.
        title.setImageDrawable(ResUtil.getImageDrawable(activity, (AConfigSDKType.sdkType == AConfigSDKType.sdkType_01zhe || AConfigSDKType.sdkType != AConfigSDKType.sdkType_zksq) ?  "aiquyouxi_title.png" : "aiquyouxi_title_zksq.png"));
        // The title is 30% of the panel width with a 0.38 height ratio. For example, width 900
        // gives 270 by 102 pixels.
        RelativeLayout.LayoutParams llayout1 = new RelativeLayout.LayoutParams(
                (int)(width*0.30f),
                (int)(width*0.30f*0.38f));
        llayout1.topMargin = DensityUtils.dip2px(
                mActivity, 9);
        llayout1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleLayout.addView(title, llayout1);

        TextView dismiss = new TextView(activity);
        dismiss.setText("隐藏");
        dismiss.setTextColor(Color.parseColor("#4C4BC1"));
        dismiss.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        dismiss.setPadding(DensityUtils.dip2px(activity, 30), DensityUtils.dip2px(activity, 5), 0, 0);
        RelativeLayout.LayoutParams llayout2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        llayout2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        llayout2.topMargin = DensityUtils.dip2px(
                mActivity, 9);
        titleLayout.addView(dismiss, llayout2);
        // This opens a separate tip dialog and does not dismiss the panel itself. The cancel flags
        // are applied after show() returns.
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.util.Log.e("ll", "hind click");
                AlertDialog alert = new CloseFloatTipDialog(mActivity);
                alert.show();
                alert.setCancelable(false);
                alert.setCanceledOnTouchOutside(false);
                alert.setOwnerActivity(mActivity);
            }
        });

        lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.addView(titleLayout, lparams);

        // 减速、加速按钮和倍数显示
        LinearLayout speedArea = new LinearLayout(activity);
        speedArea.setOrientation(LinearLayout.HORIZONTAL);
        speedArea.setGravity(Gravity.CENTER);
        // The height comes from the screen's short side, not the panel width. For example, with a
        // short side of 1000 and 3dp = 9px: 960·267/645 ≈ 397.4, minus 9 ≈ 388.4, times 0.4045 ≈
        // 157.1, plus 36 gives 193.
        int spAreaHeight = (int)((getScreenWidth(mActivity) * 0.96f * 267f / 645f - DensityUtils.dip2px(mActivity, 3)) * 0.40449435f - 4f + 40f);
        lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, spAreaHeight);
        lparams.gravity = Gravity.CENTER_HORIZONTAL;
        ll.addView(speedArea, lparams);

        final TextView indicatorText = new TextView(mActivity);

        int dp3 = DensityUtils.dip2px(activity, 3);
        // The width uses a 0.80 factor of the short side, while the height on the next line uses
        // 0.96 of the panel width.
        int indicatorTextWidth = (int)(DensityUtils.dip2px(mActivity, 2)
                + (getScreenWidth(mActivity) * 0.80f * 267f / 645f - DensityUtils.dip2px(mActivity, 3)) / 267f * 388f);
        Log.e("ll", "speed sdk indicatorWidth="+indicatorTextWidth);

        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                indicatorTextWidth, (int)((width * 0.96 * 267.0 / 645.0 - dp3) / 267.0 * 53.0));
        indicatorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        indicatorText.getPaint().setFakeBoldText(true);
        indicatorText.setTextColor(Color.parseColor("#333333"));
        // A level of 0 is treated as unset and raised to 1, so the indicator and getRealSpeed
        // start from the lowest level.
        if (AiQuYouXi.mSpeed == 0) {
            AiQuYouXi.mSpeed = 1;
        }
        indicatorText.setText("X" + AiQuYouXi.mSpeed);
        indicatorText.setGravity(Gravity.CENTER);
        indicatorText.setBackgroundColor(
                Color.parseColor("#F2F2F2"));

        // 减速按钮
        TextView textureDecrease = new TextView(mActivity);
        textureDecrease.setText("减速");
        textureDecrease.setLineSpacing(1f, 0.8f);
        textureDecrease.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textureDecrease.setGravity(Gravity.CENTER);
        textureDecrease.getPaint().setFakeBoldText(true);
        textureDecrease.setTextColor(Color.parseColor("#4C4BC1"));
        // The pressed state must be added before the empty catch-all state. A StateListDrawable
        // uses the first matching entry, so the reverse order would never show the pressed look.
        StateListDrawable buttonBackground = new StateListDrawable();
        int[] pressedState = {android.R.attr.state_pressed};
        int[] anyState = {};

        GradientDrawable normalBackground = new GradientDrawable();
        normalBackground.setColor(Color.parseColor("#DBDBF3"));
        normalBackground.setStroke(DensityUtils.dip2px(getContext(), 1.5f), Color.parseColor("#A2A1FF"));
        normalBackground.setCornerRadius(DensityUtils.dip2px(getContext(), 5));

        GradientDrawable pressedBackground = new GradientDrawable();
        pressedBackground.setColor(Color.parseColor("#0FE1EC"));
        pressedBackground.setCornerRadius(DensityUtils.dip2px(getContext(), 5));
        buttonBackground.addState(pressedState, pressedBackground);
        buttonBackground.addState(anyState, normalBackground);

        textureDecrease.setBackgroundDrawable(buttonBackground);
        lparams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(getContext(), 56),
                DensityUtils.dip2px(getContext(), 45));
        speedArea.addView(textureDecrease, lparams);
        // The level never drops below 1. When not playing, only the stored level and the label
        // change. Any Exception or UnsatisfiedLinkError from the call is printed and swallowed.
        textureDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AiQuYouXi.mSpeed > 1) {
                        AiQuYouXi.mSpeed--;
                    }
                    if (AiQuYouXi.mIsPlaying) {
                        AiQuYouXi.AiQuYouXis(getRealSpeed(AiQuYouXi.mSpeed));
                    }
                    indicatorText.setText("X" + AiQuYouXi.mSpeed);
                } catch (Exception | UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            }
        });

        speedArea.addView(indicatorText, indicatorParams);

        // 加速按钮
        TextView textureIncrease = new TextView(getContext());
        textureIncrease.setText("加速");
        textureIncrease.setLineSpacing(1f, 0.8f);
        textureIncrease.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textureIncrease.setGravity(Gravity.CENTER);
        textureIncrease.getPaint().setFakeBoldText(true);
        textureIncrease.setTextColor(Color.parseColor("#4C4BC1"));
        // Each button gets its own StateListDrawable, but both share the same two GradientDrawable
        // instances.
        buttonBackground = new StateListDrawable();
        buttonBackground.addState(pressedState, pressedBackground);
        buttonBackground.addState(anyState, normalBackground);
        textureIncrease.setBackgroundDrawable(buttonBackground);

        lparams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(getContext(), 56),
                DensityUtils.dip2px(getContext(), 45));
        speedArea.addView(textureIncrease, lparams);
        textureIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The level is capped at AiQuYouXi.maxSpeed. At the cap, a press re-sends the
                    // same multiplier while playing.
                    if (AiQuYouXi.mSpeed < AiQuYouXi.maxSpeed) {
                        AiQuYouXi.mSpeed++;
                    }
                    if (AiQuYouXi.mIsPlaying) {
                        AiQuYouXi.AiQuYouXis(getRealSpeed(AiQuYouXi.mSpeed));
                    }
                    indicatorText.setText("X" + AiQuYouXi.mSpeed);
                } catch (Exception | UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            }
        });

        int screenWidth = getScreenWidth(mActivity);
        float spHeight = ((screenWidth * 0.96f * 267f / 645f - DensityUtils.dip2px(getContext(), 3f)))
                * 160 / 395 + DensityUtils.dip2px(getContext(), 2);

        LinearLayout bottomArea = new LinearLayout(getContext());
        bottomArea.setOrientation(LinearLayout.HORIZONTAL);
        bottomArea.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.topMargin = DensityUtils.dip2px(getContext(), 2);

        ImageView pause = new ImageView(getContext());
        pause.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cast to int happens before the 3dp subtraction. For example, with a short side of
        // 1000 and 3dp = 9: 397 − 9 = 388, and 388·106/267 = 154 by integer division. With 2dp =
        // 6, the pause size is then 6 + 77 = 83.
        int size = ((int)(getScreenWidth(mActivity) * 0.96f * 267f / 645f)
                - DensityUtils.dip2px(getContext(), 3f)) * 106 / 267;
        int pauseSize = DensityUtils.dip2px(activity, 2) + size / 2;

        // The "normal" image marks the playing state and the "press" image marks the stopped
        // state. The initial choice follows mIsPlaying, so a rebuilt panel matches the current
        // state.
        final Drawable pauseDrawable = ResUtil.getImageDrawable(activity, "speed_pause_normal.png");
        final Drawable playDrawable = ResUtil.getImageDrawable(activity, "speed_pause_press.png");

        pause.setBackgroundDrawable(AiQuYouXi.mIsPlaying ? pauseDrawable : playDrawable);
        lparams = new LinearLayout.LayoutParams(pauseSize, pauseSize);
        // The left margin scales with the panel width. For example, 900 / 11.5 gives 78 pixels.
        lparams.leftMargin = (int)(width / 11.5f);
        bottomArea.addView(pause, lparams);

        // 加速使用提示
        TextView tipsView = new TextView(activity);
        tipsView.setText("提示：本加速建议卡牌游戏使用，其他游戏可能会有违反游戏规则，请玩家自行承担后果。如开启加速闪退，重启游戏，并且不要开启加速");
        tipsView.setGravity(Gravity.START);
        tipsView.setTextColor(Color.parseColor("#F32B0C"));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams.leftMargin = DensityUtils.dip2px(activity, 25);
        lparams.rightMargin = DensityUtils.dip2px(activity, 25);
        bottomArea.addView(tipsView, lparams);

        bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
        ll.addView(bottomArea, bottomParams);

        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.util.Log.e("ll", "speed textViewPause st");
                // realInit runs outside the try, so the catch below does not cover it. mIsInit is
                // set only after realInit returns, so a throwing init is attempted again on the
                // next press.
                if(!AiQuYouXi.mIsInit){
                    AiQuYouXi.realInit(activity);
                    AiQuYouXi.mIsInit = true;
                }
                try {
                    float speed = 1.0f;
                    // Pressing while playing resets the engine to 1.0; pressing while stopped
                    // applies the stored level's multiplier.
                    if (AiQuYouXi.mIsPlaying) {
                        speed = 1.0f;
                    } else {
                        speed = getRealSpeed(AiQuYouXi.mSpeed);
                    }
                    AiQuYouXi.AiQuYouXis(speed);
                    // The flag and the icon flip only after AiQuYouXis returns. If the call
                    // throws, both keep their old values.
                    AiQuYouXi.mIsPlaying = !AiQuYouXi.mIsPlaying;
                    pause.setBackgroundDrawable(AiQuYouXi.mIsPlaying ? pauseDrawable : playDrawable);
                } catch (Exception | UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            }
        });

        cl.setGravity(Gravity.CENTER);

        // 显示
        mAlertDialog = new AlertDialog.Builder(mActivity).create();
        // Returning false leaves every key, including back, to the dialog's default handling, so
        // back still closes the panel.
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        mAlertDialog.setOnDismissListener(mDismissListener);
        // AlertDialog installs its own layout on first show, so the custom content is set
        // afterwards to avoid being replaced.
        mAlertDialog.show();
        // The trailing zeros are the window type, flags and pixel format. Only the width (matching
        // the panel) and the gravity are meant to take effect here.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
                getPanelWidth(activity),
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0);
        windowParams.gravity = Gravity.CENTER;
        mAlertDialog.setContentView(cl, windowParams);
        mAlertDialog.getWindow().setGravity(Gravity.CENTER);
    }

    public Context getContext(){
        return mActivity;
    }

    /**
     * Each level above 1 adds 0.5 to the multiplier, so level 2 gives 1.5 and level 4 gives 2.5.
     * Level 1, 0 or a negative level gives 1.0.
     */
    private float getRealSpeed(int level){
        if(level > 1){
            return  1.00f + 0.5f * (level - 1);
        }else {
            return 1.00f;
        }
    }

    /**
     * Uses 90% of the screen's short side minus 3dp, so the result does not change with
     * orientation. For example, 1080×2400 at density 3 gives 972 − 9 = 963.
     */
    public int getPanelWidth(Activity cx) {
        DisplayMetrics dm = cx.getResources().getDisplayMetrics();
        int width = (int)(Math.min(dm.widthPixels, dm.heightPixels) * 0.90f - DensityUtils.dip2px(cx, 3));
        Log.e("ll", "speed sdk getPanelWidth witdh="+width);
        return width;
    }

    // 获得屏幕短边长度
    public int getScreenWidth(Activity cx) {
        DisplayMetrics dm = cx.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        android.util.Log.w("ll", "getScreenWidth width: " + width + ",height:" + height);
        width = Math.min(width, height);
        Log.e("ll", "speed sdk getScreenWidth witdh="+width);
        return width;
    }

    /**
     * Dismissing fires mDismissListener, but the dialog and its views are kept. show() later
     * redisplays the same panel with its current labels.
     */
    public void hind() {
        mAlertDialog.dismiss();
    }

    public void show() {
        mAlertDialog.show();
    }
}
