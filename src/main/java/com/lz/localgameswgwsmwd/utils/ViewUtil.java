/*
 * Static helpers for a ViewGroup's parent, children, position in its parent and stroked
 * background.
 */
package com.lz.localgameswgwsmwd.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewUtil {
    /**
     * Does nothing when the view is detached. The parent must be a ViewGroup for the cast.
     */
    public static void removeFromParent(ViewGroup viewGroup) {
        if (viewGroup.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) viewGroup.getParent();
        if (parent != null) {
            parent.removeView(viewGroup);
        }
    }

    public static List getAllChildren(ViewGroup viewGroup) {
        List list = new ArrayList();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            list.add(viewGroup.getChildAt(i));
        }
        return list;
    }

    /**
     * Keeps only children whose class equals target exactly, so subclasses are left out.
     */
    public static List<View> getAllChildren(ViewGroup viewGroup, Class target) {
        List<View> list = new ArrayList();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view.getClass().equals(target)) {
                list.add(view);
            }
        }
        return list;
    }

    /**
     * Uses parent coordinates: left or top plus half the size, truncated. Example: left 10, width
     * 5 gives 12.5, so x is 12.
     */
    public static Point getFrameCenter(ViewGroup viewGroup) {
        Point center = new Point();
        center.x = (int) (viewGroup.getLeft() + viewGroup.getWidth() / 2.0);
        center.y = (int) (viewGroup.getTop() + viewGroup.getHeight() / 2.0);
        return center;
    }

    /**
     * Also in parent coordinates. The cast requires the layout params to be
     * FrameLayout.LayoutParams.
     */
    public static Rect getFrameRect(ViewGroup viewGroup) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewGroup.getLayoutParams();
        Rect rect = new Rect(viewGroup.getLeft(), viewGroup.getTop(), viewGroup.getLeft() + viewGroup.getWidth(), viewGroup.getTop() + viewGroup.getHeight());
        return rect;
    }

    /**
     * Replaces any existing background with a new drawable that sets only a stroke. The width is
     * passed through ScreenUtils.getFitScreenSizeDp2Px before use.
     */
    public static void setStroke(ViewGroup viewGroup, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(viewGroup.getContext(), strokeWidth), strokeColor);
        viewGroup.setBackground(drawable);
    }
}
