package com.PelvaVan.stockcontroller.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Circular reveal helpers. Below API 21 they only switch visibility or start the activity, with no
 * animation.
 */
public class CircularAnimUtil {

    public static final int MINI_RADIUS = 0;
    /**
     * The default duration. The duration scaling below applies only to this value.
     */
    public static final long PERFECT_MILLS = 618;

    /*
     * View Show With Circle Animator
     * @param myView Animator View
     * @param startRadius start animator radius
     * @param durationMills animator duration
     */
    @SuppressLint("NewApi")
    public static void show(final View myView, float startRadius, long durationMills) {
        //Create the animator for this view
        if (Build.VERSION.SDK_INT < 21) {
            myView.setVisibility(View.VISIBLE);
        } else {
            int cx = (myView.getLeft() + myView.getRight()) / 2;
            int cy = (myView.getTop() + myView.getBottom()) / 2;
            int w = myView.getWidth();
            int h = myView.getHeight();

            // Radius final: hypotenuse of the rectangle (to fill completely the circle)
            int finalRadius = (int) Math.sqrt(w * w + h * h) + 1;
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, startRadius, finalRadius);
            // Made visible before the animation starts, otherwise the reveal would not be seen.
            myView.setVisibility(View.VISIBLE);
            anim.setDuration(durationMills);
            anim.start();
        }
    }

    /*
     * View Hide With Circle Animator
     * @param myView Animator View
     * @param finalRadius final animator radius
     * @param durationMills animator duration
     */
    @SuppressLint("NewApi")
    public static void hide(final View myView, float finalRadius, long durationMills) {
        if (Build.VERSION.SDK_INT < 21) {
            myView.setVisibility(View.INVISIBLE);
        } else {

            int cx = (myView.getLeft() + myView.getRight()) / 2;
            int cy = (myView.getTop() + myView.getBottom()) / 2;
            int w = myView.getWidth();
            int h = myView.getHeight();

            // Radius final: hypotenuse of the rectangle (to fill completely the circle)
            int initialRadius = (int) Math.sqrt(w * w + h * h) + 1;

            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, initialRadius, finalRadius);
            anim.setDuration(durationMills);
            // Set INVISIBLE only when the shrink ends; hiding earlier would cut the animation off.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                }
            });
            anim.start();

        }

    }

    /**
     * Covers the window with an ImageView that reveals from the centre of triggerView, then starts
     * the target. One second later it shrinks the overlay and removes it. bgColor is used as an
     * image resource id.
     */
    @SuppressLint("NewApi")
    public static void startActivityForResult(final Activity thisActivity, final Intent intent,
                                              final Integer requestCode, final Bundle bundle, final View triggerView,
                                              int bgColor, final long durationMills) {
        // Below API 21, requestCode and bundle are ignored and no result is delivered.
        if (Build.VERSION.SDK_INT < 21) {
            thisActivity.startActivity(intent);
        } else {

            // 获取点击坐标
            int[] location = new int[2];
            triggerView.getLocationInWindow(location);
            final int cx = location[0] + triggerView.getWidth() / 2;
            final int cy = location[1] + triggerView.getHeight() / 2;

            // 新建一个当前Activity大小的View，添加到ViewGroup
            final View view = new ImageView(thisActivity);
            ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((ImageView)view).setImageResource(bgColor);
            final ViewGroup decorView = (ViewGroup) thisActivity.getWindow().getDecorView();
            final int w = decorView.getWidth();
            final int h = decorView.getHeight();
            // The overlay takes the decor view's size, so the reveal covers the whole window.
            decorView.addView(view, w, h);

            // 处理按钮位于中心的情况
            int x = Math.max(cx, w - cx);
            // x and y are the distances to the farthest corner. Example: w=1080, h=1920, cx=540,
            // cy=1800 gives x=540, y=1800 and a radius of sqrt(3,531,600)+1 ≈ 1880.
            int y = Math.max(cy, h - cy);
            final int finalRadius = (int) Math.sqrt(x * x + y * y) + 1;
            Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);
            // 第一阶段动画时长和Activity中心点到当前View最远点距离的比例乘以durationMills，以保证第二阶段View缩小的时候速率一致
            int tempRadius = (int) Math.sqrt(w * w + h * h) + 1;
            // Only the default 618 ms is scaled, so the reveal and the shrink move at the same
            // speed. Example: radius 1880 over a diagonal of 2203 gives 1880/2203×618 ≈ 527 ms.
            // Any other duration is used as given.
            anim.setDuration(durationMills == PERFECT_MILLS ? (long) (finalRadius * 1.0 / tempRadius * PERFECT_MILLS) : durationMills);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // A null requestCode means a plain start, and the bundle is passed only when a
                    // requestCode is given.
                    if (requestCode == null) {
                        thisActivity.startActivity(intent);
                    } else if(bundle == null) {
                        thisActivity.startActivityForResult(intent, requestCode);
                    } else {
                        thisActivity.startActivityForResult(intent, requestCode, bundle);
                    }
                    // 使用淡入淡出的切换动画
                    thisActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // 1s 后开始缩小动画
                    triggerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Runs 1000 ms after the target starts. The shrink uses durationMills
                            // unscaled.
                            Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, finalRadius, 0);
                            animator.setDuration(durationMills);
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    try {
                                        decorView.removeView(view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            animator.start();
                        }
                    }, 1000);
                }
            });
            anim.start();
        }
    }

    /**
     * Starts an activity for result from the specified View with a clipCircle
     *
     * @param activity
     * @param intent
     * @param requestCode
     * @param triggerView the View that the circle will be clipped around
     */
    public static void startActivityForResult(final Activity activity, final Intent intent,
                                              final Integer requestCode, final View triggerView, int bgColor) {
        // Default duration, with no options bundle.
        startActivityForResult(activity, intent, requestCode, null, triggerView, bgColor, PERFECT_MILLS);
    }

    /**
     * Starts an activity from the specified View with a clipCircle
     *
     * @param activity
     * @param intent
     * @param triggerView the View that the circle will be clipped around
     */
    public static void startActivity(final Activity activity, final Intent intent,
                                     final View triggerView, int bgColor, long durationMills) {
        startActivityForResult(activity, intent, null, null, triggerView, bgColor, durationMills);
    }

    /**
     * Starts an activity from the specified View with a clipCircle
     *
     * @param activity
     * @param intent
     * @param triggerView the View that the circle will be clipped around
     */
    public static void startActivity(final Activity activity, final Intent intent,
                                     final View triggerView, int bgColor) {
        startActivity(activity, intent, triggerView, bgColor, PERFECT_MILLS);
    }

    /**
     * Starts an activity from the specified View with a clipCircle
     *
     * @param activity
     * @param targetActivity
     * @param triggerView the View that the circle will be clipped around
     */
    public static void startActivity(final Activity activity, final Class<?> targetActivity,
                                     final View triggerView, int bgColor) {
        startActivity(activity, new Intent(activity, targetActivity), triggerView, bgColor, PERFECT_MILLS);
    }

    /**
     * MINI_RADIUS 0 reveals from a single point.
     */
    public static void show(final View myView) {
        show(myView, MINI_RADIUS, PERFECT_MILLS);
    }

    /**
     * Shrinks to a single point before the view is set INVISIBLE.
     */
    public static void hide(final View myView) {
        hide(myView, MINI_RADIUS, PERFECT_MILLS);
    }
}
