package com.lz.localgameswgwsmwd.interfac;

import android.view.View;

/**
 * Click listener that hands every click to onViewClick.
 */
public abstract class CustClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
