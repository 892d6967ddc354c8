/*
 * A plain FrameLayout subclass with the three standard view constructors, so it can be named in
 * XML layouts; it adds no layout behaviour of its own.
 */
package com.lz.localgameswgwsmwd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 题目区域的容器，就是一个 FrameLayout
 */
public class FitSizeFrameLayout extends FrameLayout {

    public FitSizeFrameLayout(Context context) {
        super(context);
    }

    public FitSizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
