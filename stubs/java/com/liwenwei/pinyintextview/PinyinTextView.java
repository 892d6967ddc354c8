// Stand-in for the pinyin text view library's PinyinTextView (com.liwenwei), not the real library.
package com.liwenwei.pinyintextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows the text formatted by the server.
 */
public class PinyinTextView extends TextView {
    public PinyinTextView(Context context) {
        super(context);
    }

    public PinyinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinyinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // null shows nothing
    public void setFormatePinyinText(String text) {
        setText(text == null ? "" : text);
    }
}
