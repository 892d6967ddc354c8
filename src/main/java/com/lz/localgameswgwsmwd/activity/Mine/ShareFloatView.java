/*
 * A full-size overlay for sharing the app, placed into a container by MineActivity. The close
 * button and taps on the root both run the same close path, which hides the parent container and
 * removes its children. The copy button reads the share text from the running IndexActivity,
 * URL-decodes it onto the clipboard and briefly shows a confirmation row.
 */
package com.lz.localgameswgwsmwd.activity.Mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.activity.Index.IndexActivity;
import com.lz.localgameswgwsmwd.interfac.CustClickListener;
import com.lz.localgameswgwsmwd.utils.AppManager;

import java.net.URLDecoder;

public class ShareFloatView extends FrameLayout {

	public ShareFloatView(Context context) {
		this(context, null);
	}

	public ShareFloatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShareFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The layout is inflated without a root and then added to this frame with MATCH_PARENT in
		// both directions, so it fills the overlay.
		View view = View.inflate(context, R.layout.view_share_float, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(view, layoutParams);
		ImageView iv_close = view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				// Closing works on the container rather than on this view: the container is hidden
				// and every child is removed, including this overlay.
				ViewGroup parent = (ViewGroup) getParent();
				if (parent != null) {
					parent.setVisibility(GONE);
					parent.removeAllViews();
				}
			}
		});
		FrameLayout flRoot = view.findViewById(R.id.fl_root);
		flRoot.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				// A tap on the background reuses the close button's handler.
				iv_close.performClick();
			}
		});
		LinearLayout llSuccessDes = view.findViewById(R.id.tv_copy_des);
		LinearLayout ll_copy = view.findViewById(R.id.ll_copy);
		ll_copy.setOnClickListener(new CustClickListener() {
			// One Handler per listener lets each tap cancel the hide still pending from the
			// previous one.
			Handler handler = new Handler(Looper.getMainLooper());

			@Override
			public void onViewClick(View v) {
				try {
					Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
					// Without a running IndexActivity there is no share text, so nothing is copied
					// and no confirmation appears.
					if (activity == null) {
						return;
					}
					IndexActivity indexActivity = (IndexActivity) activity;
					ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					if (clipboardManager != null) {
						//复制分享文案信息
						ClipData clipData = ClipData.newPlainText(null, URLDecoder.decode(indexActivity.getmStringShareInfo()));
						clipboardManager.setPrimaryClip(clipData);
						if (clipboardManager.hasPrimaryClip()) {
							clipboardManager.getPrimaryClip().getItemAt(0).getText();
						}
					}
					if (handler != null) {
						// Clearing the pending hide gives each tap the full 2500 ms. For example,
						// taps at 0 ms and 2000 ms hide the row at 4500 ms, not at 2500 ms.
						handler.removeCallbacksAndMessages(null);
					}
					llSuccessDes.clearAnimation();
					llSuccessDes.setVisibility(VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.grid_in);
					// The grid_in animation's duration is overridden to 50 ms so the row appears
					// almost at once.
					animation.setDuration(50);
					llSuccessDes.startAnimation(animation);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (llSuccessDes != null) {
								// INVISIBLE keeps the row's layout space, so the rest of the
								// overlay does not shift.
								llSuccessDes.setVisibility(INVISIBLE);
							}
						}
					}, 2500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
