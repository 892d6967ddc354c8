// Stand-in for the over-scroll library's OverScrollDecoratorHelper (me.everything), not the real
// library: works on the support library's RecyclerView.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a vertical list be pulled past its ends; it springs back on release.
 */
public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;

    // 拖动距离的阻尼
    private static final float DRAG_RATIO = 0.5f;

    /**
     * The orientation argument is ignored and only vertical pulls are handled, and nothing is
     * returned; the library's helper also supports horizontal over-scroll and returns the
     * decorator it attaches.
     */
    public static void setUpOverScroll(final RecyclerView recyclerView, int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float mLastY;
            private boolean mDragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = event.getRawY();
                        mDragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dy = event.getRawY() - mLastY;
                        mLastY = event.getRawY();
                        float ty = v.getTranslationY() + dy * DRAG_RATIO;
                        // 到顶往下拉、到底往上拉时平移列表
                        boolean atTop = !v.canScrollVertically(-1);
                        boolean atBottom = !v.canScrollVertically(1);
                        if ((atTop && ty > 0) || (atBottom && ty < 0)) {
                            v.animate().cancel();
                            v.setTranslationY(ty);
                            mDragging = true;
                        } else if (mDragging) {
                            v.setTranslationY(0);
                            mDragging = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (v.getTranslationY() != 0) {
                            v.animate().translationY(0).setDuration(250).start();
                        }
                        mDragging = false;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
}
