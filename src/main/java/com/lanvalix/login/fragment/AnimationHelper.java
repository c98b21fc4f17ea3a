/*
 * Loads four slide animations from an Activity into public fields: the next pair slides in from
 * the right and out to the left, the back pair the reverse.
 */
package com.lanvalix.login.fragment;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanvalix.R;

/**
 * Slide animations of the log-in steps: forward (next) and back.
 */
public class AnimationHelper {
    public Animation nextEnter;
    public Animation nextExit;
    public Animation backEnter;
    public Animation backExit;

    /**
     * Each call loads new Animation objects, so listeners set on one helper do not reach another.
     */
    public static AnimationHelper create(Activity activity) {
        AnimationHelper helper = new AnimationHelper();
        helper.nextEnter = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
        helper.nextExit = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
        helper.backEnter = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
        helper.backExit = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
        return helper;
    }
}
