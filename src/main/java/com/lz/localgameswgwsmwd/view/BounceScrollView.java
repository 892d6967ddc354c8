package com.lz.localgameswgwsmwd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.lz.localgameswgwsmwd.utils.ScreenUtils;

/**
 * Vertical scroll container: its single XML child is moved into the public ScrollView
 * {@link #scrollview}, which lets a drag pull a little past either end and springs back on release.
 */
public class BounceScrollView extends FrameLayout {
    //越界拖动的最大距离 dp
    private static final int MAX_BOUNCE_DP = 60;

    public ScrollView scrollview;
    private int mMaxBounce;

    public BounceScrollView(Context context) {
        this(context, null);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxBounce = ScreenUtils.getFitScreenSizeDp2Px(context, MAX_BOUNCE_DP);
        scrollview = new ScrollView(context) {
            @Override
            protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                           int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
                // 手指拖动时允许越界一小段，松手后 ScrollView 自己回弹
                return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                        maxOverScrollX, isTouchEvent ? mMaxBounce : maxOverScrollY, isTouchEvent);
            }
        };
        scrollview.setFillViewport(true);
        addView(scrollview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 把布局里的子 view 移进 ScrollView
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != scrollview) {
                removeViewAt(i);
                scrollview.addView(child);
            }
        }
    }

    /**
     * Scrolls to the end once the layout is done.
     */
    public void ScrollToBottom() {
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
