/*
 * Builds an overlay shown when tili runs out, with a close button, a rewarded-ad button and a VIP
 * button. The caller sets tiliScene and addSuccess before the user acts. A finished ad clears tili
 * for that scene through TiliManager; a VIP payment does not. Both paths then close the overlay
 * and notify the caller. Closing hides and empties the parent container rather than only this
 * view.
 */
package com.lz.localgameswgwsmwd.activity.Index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.interfac.CustClickListener;
import com.lz.localgameswgwsmwd.interfac.IOnPaySuccess;
import com.lz.localgameswgwsmwd.interfac.IOnSuccess;
import com.lz.localgameswgwsmwd.utils.AdManager;
import com.lz.localgameswgwsmwd.utils.CzVipManager;
import com.lz.localgameswgwsmwd.utils.ShakeUtils.AntiShake;
import com.lz.localgameswgwsmwd.utils.TiliManager;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

public class NoTiliFloatView extends FrameLayout {

    private ImageView ivClose;

    public NoTiliFloatView(Context context) {
        this(context, null, 0);
    }

    /**
     * Used both as the ad scene for playJlAd and as the key passed to TiliManager.clearTili, so it
     * must be set before the ad button is pressed.
     */
    private String tiliScene;

    public void setTiliScene(String scene) {
        this.tiliScene = scene;
    }

    /**
     * Optional; both success paths check it for null before calling it.
     */
    private IOnSuccess addSuccess;

    public void setAddSuccess(IOnSuccess success) {
        this.addSuccess = success;
    }

    public NoTiliFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.view_no_tili_float, null);
        addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // mClickListener is a field initializer, so it already exists when the constructor body
        // attaches it below.
        mAntiShake = new AntiShake();
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_getmore_ad).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_getmore_vip).setOnClickListener(mClickListener);
    }

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
    public AntiShake mAntiShake;

    private void onPageViewClick(View v) {
        // Clicks for which mAntiShake.check returns true are dropped before any id is examined.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_close) {
            // Clearing the parent also detaches this overlay, so reopening needs a new instance
            // added to the container.
            ViewGroup parent = (ViewGroup) getParent();
            if (null != parent) {
                parent.setVisibility(GONE);
                parent.removeAllViews();
            }
        } else if (id == R.id.tv_getmore_ad) {
            AdManager.getInstance().playJlAd(getContext(), tiliScene, new AdPlayUtil.AdPlayStatus() {

                @Override
                public void playSuccess(AdSuccessBean adSuccessBean) {
                    // Order is clear tili, then close, then notify, so the caller's callback runs
                    // after the overlay has gone.
                    TiliManager.getInstance(getContext()).clearTili(tiliScene);
                    // Runs the close button's click listener, so closing follows the same route as
                    // a user tap.
                    ivClose.performClick();
                    if (null != addSuccess) {
                        addSuccess.success();
                    }
                }

                // Failure and show events do nothing, leaving the overlay open for another try.
                @Override
                public void playFailed(AdErrorBean adErrorBean) {

                }

                @Override
                public void playShow(AdShowBean adShowBean) {

                }
            });
        } else if (id == R.id.tv_getmore_vip) {
            // The VIP path only closes and notifies; unlike the ad path it makes no TiliManager
            // call.
            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                @Override
                public void onSuccess() {
                    ivClose.performClick();
                    if (null != addSuccess) {
                        addSuccess.success();
                    }
                }
            });
        }
    }
}
