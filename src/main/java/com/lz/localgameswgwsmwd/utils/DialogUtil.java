/*
 * Singleton that builds a new title-less dialog from dialog_zhuxiao on each call, fills in the
 * given texts and reports button presses through IOnBtnClick.
 */
package com.lz.localgameswgwsmwd.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.interfac.IOnBtnClick;

/**
 * 弹窗工具
 */
public class DialogUtil {
    private static DialogUtil instance;

    public static synchronized DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * Title, content and two buttons; a button with empty text is hidden. A press dismisses the
     * dialog and calls onClick with the button index (Integer 0 or 1).
     */
    public void showZhuxiaoDialog(Activity activity, String title, String content, String btn0, String btn1,
                                  boolean cancelable, final IOnBtnClick iOnBtnClick) {
        // Showing a dialog for a finishing page fails on Android, so the call does nothing and no
        // callback runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_zhuxiao);
        // With cancelable false, back does not close the dialog, so only a visible button can
        // close it.
        dialog.setCancelable(cancelable);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(content);

        // Parallel arrays: buttons[i] is paired with texts[i], and i is the index reported to the
        // callback.
        TextView[] buttons = {dialog.findViewById(R.id.tv_btn0), dialog.findViewById(R.id.tv_btn1)};
        String[] texts = {btn0, btn1};
        for (int i = 0; i < buttons.length; i++) {
            // A final copy is needed because the listener cannot capture the changing loop
            // variable; each listener keeps its own index.
            final int index = i;
            if (TextUtils.isEmpty(texts[i])) {
                // For example, btn0 "取消" with btn1 "" shows one button that reports 0. With both
                // texts empty, no button shows, and only back can close the dialog if it is
                // cancelable.
                buttons[i].setVisibility(View.GONE);
                continue;
            }
            buttons[i].setText(texts[i]);
            buttons[i].setVisibility(View.VISIBLE);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback, so the callback can open
                    // another dialog or finish the page without this one still showing.
                    dialog.dismiss();
                    if (iOnBtnClick != null) {
                        iOnBtnClick.onClick(Integer.valueOf(index));
                    }
                }
            });
        }
        dialog.show();
    }
}
