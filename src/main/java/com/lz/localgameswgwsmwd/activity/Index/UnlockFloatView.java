/*
 * Builds an overlay that offers to unlock a scene, in one of two panel layouts chosen at
 * construction. AD_VIP shows the panel with both an ad and a VIP button; VIP shows the VIP-only
 * panel. Every button in both panels shares one listener that dispatches by view id. A successful
 * ad or VIP payment closes the overlay and then calls unlockSuccess. Closing hides and empties the
 * parent container.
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
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

public class UnlockFloatView extends FrameLayout {

    /**
     * Selects which panel is visible: AD_VIP shows ll_ad_vip, VIP shows ll_vip.
     */
    public enum UnlockFloatType {AD_VIP, VIP}

    private ImageView ivClose;

    /**
     * Assigned only in the constructor, so the panel choice is fixed for the life of the view.
     */
    private UnlockFloatType unlockFloatType;

    public UnlockFloatView(Context context, UnlockFloatType unlockFloatType) {
        this(context, null, 0, unlockFloatType);
    }

    /**
     * Becomes part of the ad scene name; set it before the ad button is pressed.
     */
    private String unlockScene;

    public void setUnlockScene(String scene) {
        this.unlockScene = scene;
    }

    private IOnSuccess unlockSuccess;

    public void setUnlockSuccess(IOnSuccess success) {
        this.unlockSuccess = success;
    }

    public UnlockFloatView(Context context, AttributeSet attrs, int defStyleAttr, UnlockFloatType unlockFloatType) {
        super(context, attrs, defStyleAttr);

        this.unlockFloatType = unlockFloatType;

        View view = View.inflate(context, R.layout.view_unlock_float, null);
        addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // mClickListener is a field initializer, so it is non-null when attached below.
        mAntiShake = new AntiShake();
        FrameLayout llAdVip = view.findViewById(R.id.ll_ad_vip);
        FrameLayout llVip = view.findViewById(R.id.ll_vip);

        // Any value other than VIP, including null, falls to the else branch and shows the ad
        // panel.
        if (unlockFloatType == UnlockFloatType.VIP) {
            llAdVip.setVisibility(GONE);
            llVip.setVisibility(VISIBLE);
        } else {
            llAdVip.setVisibility(VISIBLE);
            llVip.setVisibility(GONE);
        }

        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_unlock_ad).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_unlock_vip).setOnClickListener(mClickListener);

        // These buttons are wired whichever panel is visible; the hidden panel's buttons simply
        // cannot be tapped.
        view.findViewById(R.id.iv_close2).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_unlock_vip2).setOnClickListener(mClickListener);
    }

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
    public AntiShake mAntiShake;

    private void onPageViewClick(View v) {
        // Clicks for which mAntiShake.check returns true are ignored.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        // Both close buttons behave the same: hide the parent and remove all of its children, this
        // overlay included.
        if (id == R.id.iv_close || id == R.id.iv_close2) {
            ViewGroup parent = (ViewGroup) getParent();
            if (null != parent) {
                parent.setVisibility(GONE);
                parent.removeAllViews();
            }
        } else if (id == R.id.tv_unlock_ad) {
            // The ad scene is prefixed, e.g. scene "zr" is played as "unlock_zr".
            AdManager.getInstance().playJlAd(getContext(), "unlock_" + unlockScene, new AdPlayUtil.AdPlayStatus() {

                @Override
                public void playSuccess(AdSuccessBean adSuccessBean) {
                    // Closes first by running the close button's listener, then notifies the
                    // caller.
                    ivClose.performClick();
                    if (null != unlockSuccess) {
                        unlockSuccess.success();
                    }
                }

                // Failed or shown ads change nothing; the overlay stays up.
                @Override
                public void playFailed(AdErrorBean adErrorBean) {

                }

                @Override
                public void playShow(AdShowBean adShowBean) {

                }
            });
        } else if (id == R.id.tv_unlock_vip || id == R.id.btn_unlock_vip2) {
            // Both VIP buttons open the same payment page with the same success handling.
            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                @Override
                public void onSuccess() {
                    ivClose.performClick();
                    if (null != unlockSuccess) {
                        unlockSuccess.success();
                    }
                }
            });
        }
    }
}
