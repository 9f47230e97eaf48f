package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rd.animation.type.AnimationType;

/**
 * Stand-in for com.romandanylyk:pageindicatorview, which no registry serves: a plain view that
 * keeps the count of pages and the animation type that MainActivity gives it, and draws nothing.
 */
public class PageIndicatorView extends View {

    private int count;
    private AnimationType animationType = AnimationType.WORM;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }
}
