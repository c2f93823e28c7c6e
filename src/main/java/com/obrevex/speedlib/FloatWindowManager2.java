/*
 * Keeps one draggable floating bubble in a window over the host activity and, on a tap, swaps it
 * for the SpeedFloatingMenu dialog. getInstance builds and attaches the window once, hidden, and
 * showFloatView and hideFloatView toggle its visibility. A touch listener moves the window with
 * the finger. On release a first animator (va) snaps it to an edge, and 450 ms after that ends a
 * second one (va2) slides it half off screen at half opacity. Dragging and both animators write
 * the one shared wmParams and push it with updateViewLayout, and the isMoving flag lets every
 * pending step give up when a new drag starts or the view is removed.
 */
package com.obrevex.speedlib;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Call getInstance to get the manager, showFloatView to reveal the bubble and removeFloatView when
 * done; the bubble stays GONE until showFloatView runs, and after removeFloatView this object's
 * show and hide calls do nothing.
 */
public class FloatWindowManager2 {

    /**
     * The shared manager. getInstance fills it and removeFloatView clears it, so a later
     * getInstance builds a new window with whatever context it is then given.
     */
    private static FloatWindowManager2 INSTANCE;
    /**
     * Must be an Activity: change2Menu casts it to one to build the menu, so any other context
     * fails with a ClassCastException on the first tap.
     */
    private final Context mContext;
    /**
     * Screen size, read once in init and never refreshed in this class. The release handler
     * divides it into fifths and halves to pick an edge, and the right and bottom snap targets are
     * measured from it.
     */
    private int width;
    private int height;
    private WindowManager mWindowManager;
    /**
     * The only layout parameters for the bubble window. Dragging, both animators and the portrait
     * clamp all write x or y here, and nothing moves on screen until the next updateViewLayout
     * pushes them.
     */
    private WindowManager.LayoutParams wmParams;
    /**
     * Root of the inflated layout; null once removeFloatView has run, which is what the null
     * checks in hideFloatView and showFloatView guard against.
     */
    private View floatLayout;
    /**
     * Picks the snapping mode: four edges when true, left or right half only when false. Set from
     * the orientation in init; an orientation that is neither landscape nor portrait leaves it
     * true.
     */
    private boolean isLandScape = true;
    /**
     * Snap animator; replaced on every release and cancelled by the next ACTION_MOVE.
     */
    public ValueAnimator va;
    /**
     * True from the first ACTION_MOVE until ACTION_UP, and for good once the view is removed.
     */
    private boolean isMoving = false;
    /**
     * Half-hide animator, started 450 ms after a snap ends and also cancelled by ACTION_MOVE.
     */
    public ValueAnimator va2;
    /**
     * Where the finger went down, so that a release can tell a drag from a tap.
     */
    private float downX;
    private float downY;

    /**
     * Private, so getInstance is the only way in; the window is created and attached during
     * construction.
     */
    private FloatWindowManager2(Context context) {
        mContext = context;
        init();
    }

    /**
     * Built on the first tap and reused for every later one.
     */
    private SpeedFloatingMenu mFloatingMenu;

    /**
     * 将悬浮窗变成菜单对话框
     */
    private void change2Menu() {
        // The dismiss listener is attached only when the menu is first built; on each dismiss it
        // brings the bubble back unless AiQuYouXi.mIsHind is set.
        if (mFloatingMenu == null) {
            mFloatingMenu = SpeedFloatingMenu.getInstance((Activity) mContext, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!AiQuYouXi.mIsHind)
                        showFloatView();
                }
            });
        }
        mFloatingMenu.show();
        // Hidden rather than removed, so the same window, position and listeners come back when
        // the dismiss listener calls showFloatView.
        hideFloatView();
    }


    /**
     * Resolves the name through MResource1.getIdByName with the "id" type and searches floatLayout
     * for it. The cast to V is unchecked, so a wrong type shows up as a ClassCastException at the
     * caller's assignment.
     */
    private <V extends View> V findViewById(String id) {
        return (V) floatLayout.findViewById(MResource1.getIdByName(mContext, "id", id));
    }

    /**
     * 是否缩边
     */
    private View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {


            // Every region test compares the raw screen coordinates of the current event with the
            // screen size from init; on ACTION_UP they describe where the finger was released.
            boolean onLeftHalf = event.getRawX() < width / 2;

            // With a 2000 by 1000 screen, width/5 is 400 and height/5 is 200, so a release at
            // (300, 500) is on the left edge, while (300, 100) lies in the top-left corner and
            // counts as top instead.
            boolean onLeftEdge = event.getRawX() < width / 5 && event.getRawY() > height / 5 && event.getRawY() < height * 4 / 5;
            //部分可缩边
            boolean onTopEdge = event.getRawY() < height / 2 && (event.getRawX() >= (width / 5) && event.getRawX() <= (width * 4 / 5))

                    || event.getRawY() < height / 5 && event.getRawX() < width / 5
                    || (event.getRawY() < height / 5 && event.getRawX() > width * 4 / 5);
            // The middle column, from width/5 to width*4/5, splits at half height into top and
            // bottom; the four corner blocks go to top or bottom; only the side bands between
            // height/5 and height*4/5 go left or right. On a 2000 by 1000 screen, a release at
            // (1000, 300) is top and one at (1800, 900) is bottom.
            boolean onRightEdge = event.getRawX() > width * 4 / 5 && event.getRawY() > height / 5 && event.getRawY() < height * 4 / 5;
            boolean onBottomEdge = event.getRawY() >= height / 2 && (event.getRawX() >= width / 5 && event.getRawX() <= width * 4 / 5)

                    || event.getRawY() >= height * 4 / 5 && event.getRawX() < width / 5
                    || (event.getRawY() >= height * 4 / 5 && event.getRawX() > width * 4 / 5);

            // All paths return false. The view's own touch handling therefore still runs, and the
            // click and long-click listeners still fire, except that a drag's release reaches it
            // as a cancel.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Used only for the tap-or-drag test on ACTION_UP.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Set before the cancels because cancel() also calls onAnimationEnd, and that
                    // listener must see a drag in progress so it does not queue the half-hide.
                    isMoving = true;
                    if (va!=null&&va.isRunning())
                        va.cancel();
                    if (va2!=null&&va2.isRunning())
                        va2.cancel();
                    // Centres the bubble under the finger using the sizes measured in
                    // initFloatView; a 120 px bubble with the finger at (500, 800) puts the
                    // window's top-left at (440, 740).
                    wmParams.x = (int) event.getRawX() - v.getMeasuredWidth() / 2;
                    wmParams.y = (int) event.getRawY() - v.getMeasuredHeight() / 2;
                    // Undoes the half opacity left by the half-hide step.
                    floatLayout.setAlpha(1);
                    mWindowManager.updateViewLayout(floatLayout, wmParams);
                    break;
                case MotionEvent.ACTION_UP:
                    // The finger stays on the bubble while it follows a drag, so the view would
                    // take the release as a click and open the menu.
                    int slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
                    if (Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop)
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    // Cleared before any snap starts, so the snap's update listener will move the
                    // view.
                    isMoving = false;
                    if (isLandScape) {
                        if (onLeftEdge) {

                            // Only the target is set here; the view moves when the animator's
                            // update listener calls updateViewLayout.
                            wmParams.x = 0;


                            // Runs from the release x to 0 over 500 ms. Its update listener only
                            // returns, without cancelling, when a drag starts; ACTION_MOVE does
                            // the cancelling.
                            va = ValueAnimator.ofFloat(event.getRawX(),wmParams.x);
                            va.setDuration(500);
                            // 设置动画更新监听器
                            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    if (isMoving)
                                        return;
                                    wmParams.x =  Math.round((Float) animation.getAnimatedValue());
                                    mWindowManager.updateViewLayout(floatLayout, wmParams);
                                }
                            });
                            va.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(@NonNull Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(@NonNull Animator animation) {
                                    // A snap cancelled by a drag still reaches onAnimationEnd, so
                                    // this check keeps it from queuing the half-hide.
                                    if (isMoving)
                                        return;
                                    // The Handler binds to the looper of the thread running this
                                    // callback, the UI thread that started the animator, so the
                                    // runnable runs there after 450 ms.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A drag can begin during the 450 ms wait, so the flag
                                            // is checked again.
                                            if (isMoving)
                                                return;
                                            // Half the bubble width past the left edge, -60 for a
                                            // 120 px bubble; FLAG_LAYOUT_NO_LIMITS from init lets
                                            // the window sit partly off screen.
                                            wmParams.x = -v.getWidth() / 2;
                                            // Starts at 0 because the snap that just ended left
                                            // the bubble there.
                                            va2 = ValueAnimator.ofFloat(0,wmParams.x);
                                            va2.setDuration(500);
                                            va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                @Override
                                                public void onAnimationUpdate(ValueAnimator animation) {
                                                    if (!isMoving){
                                                        wmParams.x =  Math.round((Float) animation.getAnimatedValue());
                                                        // The dim state lasts until the next ACTION_MOVE
                                                        // sets alpha back to 1.
                                                        floatLayout.setAlpha(0.5f);
                                                        mWindowManager.updateViewLayout(floatLayout, wmParams);
                                                    }else {
                                                        va2.cancel();
                                                    }
                                                }
                                            });
                                            va2.start();
                                            if (isMoving) {
                                                va2.cancel();
                                            }
                                        }
                                    },450);
                                }

                                @Override
                                public void onAnimationCancel(@NonNull Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(@NonNull Animator animation) {

                                }
                            });
                            va.start();

                        }
                        if (onRightEdge) {
                            // Keeps the whole bubble on screen: with width 2000 and a 120 px
                            // bubble the target is 1880.
                            wmParams.x = width - v.getWidth();
                            va = ValueAnimator.ofFloat(event.getRawX(),wmParams.x);
                            va.setDuration(500);
                            // 设置动画更新监听器
                            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    if (!isMoving) {
                                        wmParams.x =  Math.round((Float) animation.getAnimatedValue());
                                        mWindowManager.updateViewLayout(floatLayout, wmParams);
                                    }else {
                                        va.cancel();
                                    }
                                }
                            });
                            va.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(@NonNull Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(@NonNull Animator animation) {
                                    if (isMoving)
                                        return;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isMoving)
                                                return;
                                            // Then slides to width minus half the bubble, 1940 in
                                            // the same example, leaving 60 px visible.
                                            wmParams.x = width - v.getWidth() / 2;
                                            va2 = ValueAnimator.ofFloat(width - v.getWidth(),wmParams.x);
                                            va2.setDuration(500);
                                            // 设置动画更新监听器
                                            va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                @Override
                                                public void onAnimationUpdate(ValueAnimator animation) {
                                                    if (!isMoving) {
                                                        wmParams.x =  Math.round((Float) animation.getAnimatedValue());
                                                        floatLayout.setAlpha(0.5f);
                                                        mWindowManager.updateViewLayout(floatLayout, wmParams);
                                                    }else {
                                                        va2.cancel();
                                                    }
                                                }
                                            });
                                            va2.start();
                                            if (isMoving) {
                                                va2.cancel();
                                            }
                                        }
                                    },450);
                                }
                                @Override
                                public void onAnimationCancel(@NonNull Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(@NonNull Animator animation) {

                                }
                            });
                            va.start();

                        }
                        if (onTopEdge) {
                            // Top and bottom snaps move y only; x stays where the drag left it.
                            wmParams.y = 0;
                            va = ValueAnimator.ofFloat(event.getRawY(),wmParams.y);
                                    // 设置动画执行时间
                                    va.setDuration(500);
                                    // 设置动画更新监听器
                                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            if (!isMoving){
                                                wmParams.y = Math.round((Float) animation.getAnimatedValue());
                                                mWindowManager.updateViewLayout(floatLayout, wmParams);
                                            }else {
                                                va.cancel();
                                            }
                                        }
                                    });
                            va.addListener(new Animator.AnimatorListener() {

                                @Override
                                public void onAnimationStart(@NonNull Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(@NonNull Animator animation) {

                                    if (isMoving)
                                        return;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isMoving)
                                                return;
                                            // Half the bubble height above the screen, -50 for a
                                            // 100 px bubble.
                                            wmParams.y = -v.getHeight() / 2;
                                            va2 = ValueAnimator.ofFloat(0,wmParams.y);
                                            va2.setDuration(500);
                                            // 设置动画更新监听器
                                            va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                @Override
                                                public void onAnimationUpdate(ValueAnimator animation) {
                                                    if (!isMoving){
                                                        wmParams.y = Math.round((Float) animation.getAnimatedValue());
                                                        floatLayout.setAlpha(0.5f);
                                                        mWindowManager.updateViewLayout(floatLayout, wmParams);
                                                    }else {
                                                        va2.cancel();
                                                    }
                                                }
                                            });
                                            va2.start();
                                            if (isMoving) {
                                                va2.cancel();
                                            }
                                        }
                                    },450);}

                                @Override
                                public void onAnimationCancel(@NonNull Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(@NonNull Animator animation) {

                                }
                            });
                            va.start();
                        }
                        if (onBottomEdge) {
                            // With height 1000 and a 100 px bubble this target is 900, and the
                            // later half-hide moves it to 950.
                            wmParams.y = height - v.getHeight();
                            va = ValueAnimator.ofFloat(event.getRawY(),wmParams.y);
                            // 设置动画执行时间
                            va.setDuration(500);
                            // 设置动画更新监听器
                            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    if (!isMoving) {

                                        wmParams.y = Math.round((Float) animation.getAnimatedValue());
                                        mWindowManager.updateViewLayout(floatLayout, wmParams);
                                    }else {
                                        va.cancel();
                                    }
                                }
                            });
                            va.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(@NonNull Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(@NonNull Animator animation) {
                                    if (isMoving)
                                        return;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isMoving)
                                                return;
                                            wmParams.y = height - v.getHeight() / 2;
                                            va2 = ValueAnimator.ofFloat(height - v.getHeight(),wmParams.y);
                                            va2.setDuration(500);
                                            // 设置动画更新监听器
                                            va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                @Override
                                                public void onAnimationUpdate(ValueAnimator animation) {
                                                    if (!isMoving) {
                                                        wmParams.y = Math.round((Float) animation.getAnimatedValue());
                                                        floatLayout.setAlpha(0.5f);
                                                        mWindowManager.updateViewLayout(floatLayout, wmParams);
                                                    } else {
                                                        va2.cancel();
                                                    }
                                                }
                                            });
                                            va2.start();
                                            if (isMoving) {
                                                va2.cancel();
                                            }
                                        }
                                    },450);
                                }

                                @Override
                                public void onAnimationCancel(@NonNull Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(@NonNull Animator animation) {

                                }
                            });
                            va.start();
                            // Returns here instead of breaking; the result is the same false as
                            // the common return.
                            return false;
                        }
                    } else {
                        // Portrait snaps only sideways: on a 1080 px wide screen a release at x
                        // 500 goes left and one at 540 or more goes right.
                        if (onLeftHalf) {

                            wmParams.x = 0;
                            va = ValueAnimator.ofFloat(event.getRawX(),wmParams.x);
                            va.setDuration(500);
                            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    if (!isMoving) {
                                        wmParams.x = Math.round((Float) animation.getAnimatedValue());
                                        mWindowManager.updateViewLayout(floatLayout, wmParams);
                                    }else {
                                        va.cancel();
                                    }
                                }
                            });

                            va.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(@NonNull Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(@NonNull Animator animation) {
                                    if (isMoving)
                                        return;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isMoving)
                                                return;
                                            wmParams.x = -v.getWidth() / 2;
                                            va2 = ValueAnimator.ofFloat(0,wmParams.x);
                                            va2.setDuration(500);
                                            // 设置动画更新监听器
                                            va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                @Override
                                                public void onAnimationUpdate(ValueAnimator animation) {
                                                    if (!isMoving) {
                                                        wmParams.x = Math.round((Float) animation.getAnimatedValue());
                                                        floatLayout.setAlpha(0.5f);
                                                        mWindowManager.updateViewLayout(floatLayout, wmParams);
                                                    }else {
                                                        va2.cancel();
                                                    }
                                                }
                                            });
                                            va2.start();
                                            if (isMoving) {
                                                va2.cancel();
                                            }
                                        }
                                    },450);
                                }

                                @Override
                                public void onAnimationCancel(@NonNull Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(@NonNull Animator animation) {

                                }
                            });
                            va.start();

                        } else {
                            // Same right-edge target as the landscape case; a 1080 px screen and a
                            // 120 px bubble give 960.
                            wmParams.x = width - v.getWidth();
                            va = ValueAnimator.ofFloat(event.getRawX(),wmParams.x);
                            va.setDuration(500);
                            // 设置动画更新监听器
                            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    if (!isMoving) {
                                        wmParams.x = Math.round((Float) animation.getAnimatedValue());
                                        mWindowManager.updateViewLayout(floatLayout, wmParams);
                                    }else {
                                        va.cancel();
                                    }
                                }
                            });
                            va.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(@NonNull Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(@NonNull Animator animation) {
                                    if (isMoving)
                                        return;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isMoving)
                                                return;
                                            // Then leaves half the bubble showing, 1020 in that
                                            // example.
                                            wmParams.x = width - v.getWidth() / 2;
                                            va2 = ValueAnimator.ofFloat(width - v.getWidth(),wmParams.x);
                                            va2.setDuration(500);
                                            // 设置动画更新监听器
                                            va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                @Override
                                                public void onAnimationUpdate(ValueAnimator animation) {
                                                    if (!isMoving) {
                                                        wmParams.x = Math.round((Float) animation.getAnimatedValue());
                                                        floatLayout.setAlpha(0.5f);
                                                        mWindowManager.updateViewLayout(floatLayout, wmParams);
                                                    }else {
                                                        va2.cancel();
                                                    }
                                                }
                                            });
                                            va2.start();
                                        }
                                    },450);
                                }

                                @Override
                                public void onAnimationCancel(@NonNull Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(@NonNull Animator animation) {

                                }
                            });
                            va.start();
                        }
                        // Runs after va has started, so the corrected y reaches the screen with
                        // the snap's next updateViewLayout. A drag that ended at y -30 becomes 0.
                        if (wmParams.y < 0) {
                            wmParams.y = 0;
                            return false;
                        }
                        // Keeps the whole bubble above the bottom: with height 2000 and a 120 px
                        // bubble, y 1950 becomes 1880.
                        wmParams.y = Math.min(height - v.getMeasuredHeight(), wmParams.y);
                    }

                    break;
            }
            return false;

        }
    };


    private void init() {

        // Read first because the touch handler depends on these values; they are not refreshed
        // after rotation.
        width = DensityUtils.getScreenW(mContext);
        height = DensityUtils.getScreenH(mContext);

        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);


        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        wmParams.format = PixelFormat.RGBA_8888;

        // NOT_FOCUSABLE leaves key input with the activity and lets touches outside the bubble go
        // through; NO_LIMITS lets the half-hide push the window past the screen edges.
        wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Makes x and y offsets from the top-left (start side) corner, which every position worked
        // out in the touch handler assumes.
        wmParams.gravity = Gravity.START | Gravity.TOP;
        wmParams.x = 0;
        // Starting position: on the left edge, 350 px down.
        wmParams.y = 350;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayout = LayoutInflater.from(mContext).inflate(MResource1.getIdByName(mContext, "layout", "speed_view_float"), null);
        // Added while hidden; nothing shows until showFloatView.
        floatLayout.setVisibility(View.GONE);
        mWindowManager.addView(floatLayout, wmParams);
        // Wires the listeners and measures sizes before the first touch can arrive.
        initFloatView();
        switch (mContext.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                isLandScape = true;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                isLandScape = false;
                break;
        }
    }

    private void initFloatView() {
        ImageView floatView = findViewById("iv_float");
        // An unspecified measure gives the layout and the ImageView their natural size at once, so
        // the drag code's getMeasuredWidth and getMeasuredHeight are set even before a layout
        // pass.
        floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The listener returns false, so the ImageView still receives every event and decides
        // clicks itself.
        floatView.setOnTouchListener(listener);
        floatView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the view from firing a click on release, so
                // holding the bubble never opens the menu.
                return true;
            }
        });

        floatView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reached only by a short tap: a drag's release arrives as a cancel, and a
                // consumed long press suppresses the click.
                change2Menu();

            }
        });
    }


    public void removeFloatView() {
        // Every pending snap, half-hide step and delayed runnable returns while isMoving is set.
        isMoving = true;
        mWindowManager.removeView(floatLayout);
        // With the layout gone, hide and show become no-ops, including calls from the menu's
        // dismiss listener still held by mFloatingMenu.
        floatLayout = null;
        // Clears the singleton so the next getInstance builds a fresh window.
        INSTANCE = null;

    }

    public void hideFloatView() {
        if (floatLayout != null)
            floatLayout.setVisibility(View.GONE);
    }

    public void showFloatView() {
        if (floatLayout != null)
            floatLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The context is used only when no instance exists; while one does, later calls return it and
     * ignore their argument.
     */
    public static FloatWindowManager2 getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (FloatWindowManager2.class) {
                INSTANCE = new FloatWindowManager2(context);
            }
        }
        return INSTANCE;
    }
    public void hindSpeedFloatMenu() {
        // Does nothing if no tap has built the menu yet.
        if (mFloatingMenu!=null){
            mFloatingMenu.hind();
        }
    }
}
