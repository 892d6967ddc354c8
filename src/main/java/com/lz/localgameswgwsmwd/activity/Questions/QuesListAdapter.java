/*
 * Binds each QuestionBean to a list row: the question text as the title, and an arrow or lock icon
 * chosen from the item's lock type and the stored unlock state under this category's key. The
 * category comes from the constructor, and each bind asks LockPointsManager for a fresh status, so
 * redrawing the list picks up new unlocks.
 */
package com.lz.localgameswgwsmwd.activity.Questions;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.bean.LockPointBean;
import com.lz.localgameswgwsmwd.bean.QuestionBean;
import com.lz.localgameswgwsmwd.utils.LockPointsManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class QuesListAdapter extends CommonAdapter<QuestionBean> {
    private Context context;
    private String mtype;

    public QuesListAdapter(Context context, int layoutId, List<QuestionBean> datas,String mtype) {
        super(context, layoutId, datas);
        this.context = context;
        this.mtype = mtype;
    }

    @Override
    protected void convert(ViewHolder viewHolder, QuestionBean item, int position) {
        String title = item.getWenti();
        TextView tv_title = viewHolder.getView(R.id.tv_title);
        // A null or empty title is set to "" explicitly, because a recycled row would otherwise
        // keep the previous title.
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }else{
            tv_title.setText("");
        }

        ImageView iv_suo = viewHolder.getView(R.id.iv_suo);
        // Must match the key format the list and detail screens use, so all three read the same
        // unlock record.
        String unlock_key = "unlock_" + mtype + "_" + item.getQid();
        int lockType = item.getLocktype();

        LockPointBean lockPointBean = LockPointsManager.getInstance(context).checkUnLockStatus(unlock_key,lockType);
        // Type 0, or any unlocked item, shows the arrow; a locked type 1 or 2 shows its own icon;
        // any other type leaves whatever icon the recycled row already had.
        if(lockPointBean.getLocktype() == 0){
            iv_suo.setImageResource(R.mipmap.list_jt);
        }else if(lockPointBean.getLocktype()==1){
            if(lockPointBean.isUnlock()){
                iv_suo.setImageResource(R.mipmap.list_jt);
            }else {
                iv_suo.setImageResource(R.mipmap.list_lock_sp);
            }
        }else if(lockPointBean.getLocktype() == 2){
            if(lockPointBean.isUnlock()){
                iv_suo.setImageResource(R.mipmap.list_jt);
            }else{
                iv_suo.setImageResource(R.mipmap.public_vip);
            }
        }
    }
}
