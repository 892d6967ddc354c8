package com.lz.localgameswgwsmwd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lz.localgameswgwsmwd.R;

/**
 * Image check box: each click toggles between the checked and unchecked images.
 */
public class CheckBoxView extends ImageView {
    private boolean mChecked = false;

    public CheckBoxView(Context context) {
        this(context, null);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        refreshImage();
    }

    // Toggled here rather than in a click listener, so a listener set by a page still runs.
    @Override
    public boolean performClick() {
        mChecked = !mChecked;
        refreshImage();
        return super.performClick();
    }

    public boolean isChecked() {
        return mChecked;
    }

    private void refreshImage() {
        setImageResource(mChecked ? R.mipmap.cb_checked : R.mipmap.cb_unchecked);
    }
}
