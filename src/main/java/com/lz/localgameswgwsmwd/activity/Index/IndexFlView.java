/*
 * Builds a home-screen category tile whose key comes from the XML attribute mtype. The constructor
 * maps that key to an icon, a background, a title and the image shown while VIP-locked, then
 * inflates the tile layout. A click passes the key as the unlock scene to LockPointsManager,
 * together with the fl_float2 container found on the running IndexActivity. Only the success
 * callback of that call opens QuesListActivity. The owner calls refreshLockStatus separately to
 * redraw the padlock image from the current lock state.
 */
package com.lz.localgameswgwsmwd.activity.Index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.activity.Questions.QuesListActivity;
import com.lz.localgameswgwsmwd.bean.LockPointBean;
import com.lz.localgameswgwsmwd.utils.AppManager;
import com.lz.localgameswgwsmwd.utils.LockPointsManager;

public class IndexFlView extends FrameLayout {

    /**
     * Category key read from the mtype attribute; it is reused as the unlock scene and sent as an
     * extra to QuesListActivity.
     */
    private String mtype;
    private String mtypeName;
    private String unlockScene;
    private FrameLayout flFloat;

    public IndexFlView(Context context) {
        this(context, null);
    }

    public IndexFlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.IndexFlView);
        mtype = ta.getString(R.styleable.IndexFlView_mtype);
        ta.recycle();

        // The unlock scene equals the category key, so lock state is looked up per category.
        unlockScene = mtype;

        // The layout must be added before the findViewById calls below, because they search this
        // view's children.
        addView(View.inflate(context, R.layout.index_fl_view, null));

        int icon_img = 0;
        int bg_img = 0;

        // Default image for a VIP-locked tile; only the "zr" branch replaces it, and
        // refreshLockStatus shows it for lock type 2 while still locked.
        vipImg = R.mipmap.index_vip1;

        // Each known key sets icon, background and title; backgrounds repeat across keys, e.g.
        // "dw" and "dl" both use green_bg2.
        if ("dw".equals(mtype)) {
            icon_img = R.mipmap.index_dwp;
            bg_img = R.mipmap.green_bg2;
            mtypeName = "动物篇";
        } else if ("wh".equals(mtype)) {
            icon_img = R.mipmap.index_whp;
            bg_img = R.mipmap.yellow_bg2;
            mtypeName = "文化篇";
        } else if ("rt".equals(mtype)) {
            icon_img = R.mipmap.index_rtp;
            bg_img = R.mipmap.orange_bg2;
            mtypeName = "人体篇";
        } else if ("zw".equals(mtype)) {
            icon_img = R.mipmap.index_zwp;
            bg_img = R.mipmap.blue_bg2;
            mtypeName = "植物篇";
        } else if ("dl".equals(mtype)) {
            icon_img = R.mipmap.index_dlp;
            bg_img = R.mipmap.green_bg2;
            mtypeName = "地理篇";
        } else if ("kx".equals(mtype)) {
            icon_img = R.mipmap.index_kxp;
            bg_img = R.mipmap.yellow_bg2;
            mtypeName = "科学篇";
        } else if ("zr".equals(mtype)) {
            icon_img = R.mipmap.index_zrp;
            bg_img = R.mipmap.orange_bg2;
            mtypeName = "自然篇";
            vipImg = R.mipmap.index_vip2;
        } else if ("yz".equals(mtype)) {
            icon_img = R.mipmap.index_yzp;
            bg_img = R.mipmap.blue_bg2;
            mtypeName = "宇宙篇";
        } else {
            // A missing attribute gives a null key, which matches no branch and lands here,
            // leaving both image ids at 0.
            mtypeName = "";
        }

        ((ImageView) findViewById(R.id.img_bg)).setImageResource(bg_img);

        ((TextView) findViewById(R.id.tv_title)).setText(mtypeName);

        ((ImageView) findViewById(R.id.img_icon)).setImageResource(icon_img);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The activity is looked up on every click; flFloat is a field, so when none is
                // found it keeps whatever value it had before (null on the first click).
                Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
                if (null != activity) {
                    IndexActivity indexActivity = (IndexActivity) activity;
                    flFloat = indexActivity.findViewById(R.id.fl_float2);
                }

                // The question list opens only from onSuccess; the reported currentStatus is
                // ignored.
                LockPointsManager.getInstance(getContext()).unlockScene(unlockScene, null, flFloat, new LockPointsManager.IUnlockSuccess() {
                    @Override
                    public void onSuccess(int currentStatus) {
                        enterMode();
                    }
                });
            }
        });
    }

    private int vipImg;

    /**
     * Passes the key and the title under the extras "mtype" and "mtypeName".
     */
    private void enterMode() {
        Intent intent = new Intent(getContext(), QuesListActivity.class);
        intent.putExtra("mtype", mtype);
        intent.putExtra("mtypeName", mtypeName);
        getContext().startActivity(intent);
    }

    /**
     * Maps lock type to the padlock image: type 0, or an unlocked type 1 or 2, shows index_nomal;
     * a locked type 1 shows index_sp; a locked type 2 shows vipImg. Any other type leaves the
     * image unchanged.
     */
    public void refreshLockStatus() {
        ImageView ivSuo = findViewById(R.id.img_suo);
        LockPointBean lockPointBean = LockPointsManager.getInstance(getContext()).checkUnLockStatus(unlockScene);
        if (lockPointBean.getLocktype() == 0) {
            ivSuo.setImageResource(R.mipmap.index_nomal);
        } else if (lockPointBean.getLocktype() == 1) {
            if (lockPointBean.isUnlock()) {
                ivSuo.setImageResource(R.mipmap.index_nomal);
            } else {
                ivSuo.setImageResource(R.mipmap.index_sp);
            }
        } else if (lockPointBean.getLocktype() == 2) {
            if (lockPointBean.isUnlock()) {
                ivSuo.setImageResource(R.mipmap.index_nomal);
            } else {
                ivSuo.setImageResource(vipImg);
            }
        }
    }
}
