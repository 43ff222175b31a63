/*
 * Starts a looping fade on a text view: alpha moves from alphaStart to alphaEnd over duration
 * milliseconds, then jumps back to the start and repeats without end.
 */
package com.app.reneed.orgawong;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class AnimeCg {
    Context Acontext;

    public static void alpha(TextView alphaText,float alphaStart,float alphaEnd,int duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(alphaStart, alphaEnd);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.RESTART);

        alphaText.startAnimation(alphaAnimation);
    }



}
