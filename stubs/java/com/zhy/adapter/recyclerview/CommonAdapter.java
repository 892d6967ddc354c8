// Stand-in for the recyclerview adapter library's CommonAdapter (com.zhy.adapter), not the real library.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * An adapter over one row layout; subclasses bind a row in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
}
