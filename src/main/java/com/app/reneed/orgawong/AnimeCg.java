package com.app.reneed.orgawong;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class AnimeCg {
    Context Acontext;

    /**
     * Fades the text from alphaStart to alphaEnd over duration ms, restarting from alphaStart with
     * no end.
     */
    public static void alpha(TextView alphaText,float alphaStart,float alphaEnd,int duration) {
        AlphaAnimation ica1 = new AlphaAnimation(alphaStart, alphaEnd);
        ica1.setDuration(duration);
        ica1.setRepeatCount(Animation.INFINITE);
        ica1.setRepeatMode(Animation.RESTART);

        alphaText.startAnimation(ica1);
    }



}
