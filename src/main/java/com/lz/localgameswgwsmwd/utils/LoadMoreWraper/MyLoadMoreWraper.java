/*
 * Adapter decorator. Positions below the inner adapter's count are passed through for view type,
 * creation and binding, and one extra position at the end becomes the footer. Binding that footer
 * calls the listener, so scrolling to the end is what asks for the next page. The footer view and
 * the listener are set through the setters and read at create and bind time.
 */
package com.lz.localgameswgwsmwd.utils.LoadMoreWraper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter and adds one footer row after its rows. Binding the footer asks the listener
 * for more. The footer is shown only while the wrapped list is not empty.
 */
public class MyLoadMoreWraper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept near Integer.MAX_VALUE so it is unlikely to match one of the inner adapter's own view
     * types; a match would send that type to the footer branch.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private RecyclerView.Adapter mInnerAdapter;
    private View mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;

    public MyLoadMoreWraper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    private boolean isLoadMorePosition(int position) {
        // With 5 inner rows, position 5 is the footer; with 0 inner rows no position qualifies.
        return mInnerAdapter.getItemCount() > 0 && position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            // Without a set footer an empty View is used, so the extra row still exists and still
            // triggers loading.
            View footer = mLoadMoreView != null ? mLoadMoreView : new View(parent.getContext());
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            //底部行出现时加载下一页
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        int count = mInnerAdapter.getItemCount();
        return count == 0 ? 0 : count + 1;
    }

    public void setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
