/*
 * Keeps per-scene tili rules, a JSON list of TiliBean loaded from SharedPreferences, and per-scene
 * spend counters stored through AccountManager under keys prefixed with the scene name. Each
 * public operation first follows parent_scene links until it reaches a scene without a parent, so
 * child scenes share their ancestor's counters. Spending uses the gift counter first, up to
 * tl_num_zs, then the regular counter, which also records a timestamp. hasTili clears the regular
 * counter once tl_reset_day days have passed. VIP accounts are never blocked or charged.
 */
package com.lz.localgameswgwsmwd.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lz.localgameswgwsmwd.bean.TiliBean;
import com.lz.localgameswgwsmwd.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.lzadutis.utils.CalendarUtil;

import java.util.List;

/**
 * Singleton that keeps the context from its first getInstance call.
 */
public class TiliManager {
    private Context context;
    private static TiliManager instance;
    /**
     * Null when nothing has been saved yet. In that case every lookup returns null and the
     * defaults apply.
     */
    private List<TiliBean> mListTiliBeans;
    private Gson mGson = new Gson();

    private TiliManager(Context context){
       this.context = context;

       String str =  SharedPreferencesUtil.getInstance(context).getString("mListTiliBeans","");
       if(!TextUtils.isEmpty(str)){
           mListTiliBeans = mGson.fromJson(str,new TypeToken<List<TiliBean>>(){}.getType());
       }
    }

    public static TiliManager getInstance(Context context){
        if(instance == null){
            instance = new TiliManager(context);
        }
        return instance;
    }

    /**
     * Replaces the rules in memory and persists them, so a later process loads the same list in
     * the constructor.
     */
    public void setmListTiliBeans(List<TiliBean> listTiliBeans){
       this.mListTiliBeans = listTiliBeans;
        SharedPreferencesUtil.getInstance(context).putString("mListTiliBeans",mGson.toJson(mListTiliBeans));
    }

    /**
     * Returns true with no matching bean or when any of the three fields is empty. A tl_num of 0
     * means unlimited. Example: tl_num 3, tl_num_zs 2, 3 regular plus 2 gift spent gives 5 >= 5,
     * so false. If tl_reset_day days have passed since the last regular spend, the regular counter
     * is zeroed and true is returned, but the gift counter stays. A non-numeric field throws
     * NumberFormatException.
     */
    public boolean hasTili(String scene){

        TiliBean parentScene = getParentScene(scene);

        if(parentScene!= null  && !TextUtils.isEmpty(parentScene.getScene())){
            return hasTili(parentScene.getScene());
        }

        boolean vip = AccountManager.getInstance(context).canUseVip();
        if(vip){
            return true;
        }

        boolean hasTili = true;

        TiliBean tiliBean = getCurrentScene(scene);
        if(tiliBean!=null){
            String tl_num = tiliBean.getTl_num();//默认体力
            String tl_num_zs = tiliBean.getTl_num_zs();//赠送体力
            String tl_reset_day = tiliBean.getTl_reset_day();//什么时候重置体力

            if(!TextUtils.isEmpty(tl_num)
                    && !TextUtils.isEmpty(tl_num_zs)
                    && !TextUtils.isEmpty(tl_reset_day)){
                int defaultTili = Integer.parseInt(tl_num);
                int zengsongTili = Integer.parseInt(tl_num_zs);
                int resetDay = Integer.parseInt(tl_reset_day);


                // Timestamp of the last regular spend, 0 if none was ever stored.
                long spentTiliTime = getSpentTiliTime(scene);
                if(CalendarUtil.getDayDiffer(spentTiliTime,System.currentTimeMillis())>=resetDay){
                    setSpendTiLiCnt(scene,0);
                }else {
                    int spentTiliCnt = getSpendTiLiCnt(scene)+getSpendNewPersonTiLiCnt(scene);

                    if(defaultTili>0 && spentTiliCnt>= defaultTili+zengsongTili){
                        hasTili = false;
                    }
                }

            }
        }

        return hasTili;
    }

    /**
     * With a full config of tl_num_zs 2, the first two calls raise the gift counter and the third
     * raises the regular counter and stamps the time. Without a bean, or with an incomplete one,
     * every call goes to the regular counter. It does not check remaining tili itself.
     */
    public void cutTili(String scene){
        TiliBean parentScene = getParentScene(scene);

        if(parentScene!= null  && !TextUtils.isEmpty(parentScene.getScene())){
            cutTili(parentScene.getScene());
            return;
        }

        boolean vip = AccountManager.getInstance(context).canUseVip();
        if(vip){
            return;
        }

        TiliBean tiliBean = getCurrentScene(scene);
        int max_new_person_tili = 0;
        if(tiliBean!=null){
            String tl_num = tiliBean.getTl_num();//默认体力
            String tl_num_zs = tiliBean.getTl_num_zs();//赠送体力
            String tl_reset_day = tiliBean.getTl_reset_day();//什么时候重置体力
            if(!TextUtils.isEmpty(tl_num)
                    && !TextUtils.isEmpty(tl_num_zs)
                    && !TextUtils.isEmpty(tl_reset_day)){
                max_new_person_tili = Integer.parseInt(tl_num_zs);
            }
        }

        if(getSpendNewPersonTiLiCnt(scene)<max_new_person_tili){
            setSpendNewPersonTiLiCnt(scene,getSpendNewPersonTiLiCnt(scene)+1);
        }else {
            setSpendTiLiCnt(scene, getSpendTiLiCnt(scene) + 1);
            setSpentTiliTime(scene,System.currentTimeMillis());
        }


    }

    /**
     * Resets only the regular counter, so gift tili already used stays used.
     */
    public void clearTili(String scene){
        TiliBean parentScene = getParentScene(scene);

        if(parentScene!= null  && !TextUtils.isEmpty(parentScene.getScene())){
            clearTili(parentScene.getScene());
            return;
        }

        setSpendTiLiCnt(scene, 0);
    }

    /**
     * Defaults are 3 regular and 0 gift when the config is missing or incomplete. Example: 3 + 2 -
     * 1 gift - 2 regular = 2, clamped to 0 if negative. Unlike hasTili, it applies neither the VIP
     * check nor the day reset.
     */
    public int getHasTiliCnt(String scene){
        TiliBean parentScene = getParentScene(scene);

        if(parentScene!= null && !TextUtils.isEmpty(parentScene.getScene()) ){
            return getHasTiliCnt(parentScene.getScene());
        }

        int defaultTili =3;
        int max_new_person_tili = 0;
        TiliBean tiliBean = getCurrentScene(scene);
        if(tiliBean!=null){
            String tl_num = tiliBean.getTl_num();//默认体力
            String tl_num_zs = tiliBean.getTl_num_zs();//赠送体力
            String tl_reset_day = tiliBean.getTl_reset_day();//什么时候重置体力
            if(!TextUtils.isEmpty(tl_num)
                    && !TextUtils.isEmpty(tl_num_zs)
                    && !TextUtils.isEmpty(tl_reset_day)){
                defaultTili = Integer.parseInt(tl_num);
                max_new_person_tili = Integer.parseInt(tl_num_zs);
            }
        }

        int cnt = defaultTili+max_new_person_tili - getSpendNewPersonTiLiCnt(scene)-getSpendTiLiCnt(scene);
        if(cnt<=0){
            cnt = 0;
        }
        return cnt;
    }

    public int getDefaultTiliCnt(String scene){
        TiliBean parentScene = getParentScene(scene);

        if(parentScene!= null  && !TextUtils.isEmpty(parentScene.getScene())){
            return getDefaultTiliCnt(parentScene.getScene());
        }

        int defaultTili =3;
        TiliBean tiliBean = getCurrentScene(scene);
        if(tiliBean!=null){
            String tl_num = tiliBean.getTl_num();//默认体力
            String tl_num_zs = tiliBean.getTl_num_zs();//赠送体力
            String tl_reset_day = tiliBean.getTl_reset_day();//什么时候重置体力
            if(!TextUtils.isEmpty(tl_num)
                    && !TextUtils.isEmpty(tl_num_zs)
                    && !TextUtils.isEmpty(tl_reset_day)){
                defaultTili = Integer.parseInt(tl_num);
            }
        }


        return defaultTili;
    }

    /**
     * Returns null for an empty scene, an empty list, an unknown scene, an empty parent_scene, or
     * a parent name that has no bean of its own. With duplicate scene names, the first match wins
     * in both searches.
     */
    public TiliBean getParentScene(String scene){
        if(TextUtils.isEmpty(scene)){
            return null;
        }

        if(mListTiliBeans == null || mListTiliBeans.size()<=0){
            return null;
        }

        String parentScene = "";
        for(TiliBean tiliBean:mListTiliBeans){
            if(scene.equals(tiliBean.getScene())){
                parentScene = tiliBean.getParent_scene();
                break;
            }
        }
        if(TextUtils.isEmpty(parentScene)){
            return null;
        }

        TiliBean targetTiliBean = null;
        for(TiliBean tiliBean:mListTiliBeans){
            if(parentScene.equals(tiliBean.getScene())){
                targetTiliBean = tiliBean;
                break;
            }
        }

        return targetTiliBean;
    }

    public TiliBean getCurrentScene(String scene){
        if(!TextUtils.isEmpty(scene) && mListTiliBeans !=null && mListTiliBeans.size()>0){
            for(TiliBean tiliBean:mListTiliBeans){
                if(scene.equals(tiliBean.getScene())){
                    return tiliBean;
                }
            }
        }

        return null;
    }

    public void setSpentTiliTime(String scene,long time){
        AccountManager.getInstance(context).putLong("spenttilitime_"+scene,time);
    }
    public long getSpentTiliTime(String scene){
        return AccountManager.getInstance(context).getLong("spenttilitime_"+scene,0);
    }
    public void setSpendTiLiCnt(String scene,int cnt){
        AccountManager.getInstance(context).putInt("spend_tili_cnt_"+scene,cnt);
    }
    public int getSpendTiLiCnt(String scene){
        return AccountManager.getInstance(context).getInt("spend_tili_cnt_"+scene,0);
    }

    public void setSpendNewPersonTiLiCnt(String scene,int cnt){
        AccountManager.getInstance(context).putInt("spend_new_person_tili_cnt_"+scene,cnt);
    }
    public int getSpendNewPersonTiLiCnt(String scene){
        return AccountManager.getInstance(context).getInt("spend_new_person_tili_cnt_"+scene,0);
    }
}
