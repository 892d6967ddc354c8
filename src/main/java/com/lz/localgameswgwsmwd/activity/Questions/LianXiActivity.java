/*
 * Runs a two-option practice quiz for one category, given by the "mtype" intent extra. initView
 * themes the screen for that category, routes every click into onPageViewClick, and then
 * getLevelData asks the server either to fill in the current question or to show the all-passed
 * panel. A tap goes to clickOption, which marks the chosen option right or wrong and locks both
 * options. A right answer calls updateUserLevel after a delay, and that reloads through
 * getLevelData; the reset button's resetUserLevel reloads the same way. The explanation panel
 * opens at once when iv_jiexi_sp is hidden, which onResume decides from AccountManager, and
 * otherwise opens only after a rewarded ad plays successfully.
 */
package com.lz.localgameswgwsmwd.activity.Questions;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.activity.BaseActivity;
import com.lz.localgameswgwsmwd.bean.TimuBean;
import com.lz.localgameswgwsmwd.utils.AccountManager;
import com.lz.localgameswgwsmwd.utils.AdManager;
import com.lz.localgameswgwsmwd.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswgwsmwd.utils.JsonUtil;
import com.lz.localgameswgwsmwd.utils.PageUtils;
import com.lz.localgameswgwsmwd.utils.RequestFailStausUtil;
import com.lz.localgameswgwsmwd.utils.ScreenUtils;
import com.lz.localgameswgwsmwd.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameswgwsmwd.utils.ToastUtils;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 练习
 */
public class LianXiActivity extends BaseActivity {

    /**
     * Hidden in onResume when AccountManager reports canUseVip as true. onPageViewClick then reads
     * its visibility to decide whether the explanation needs an ad first.
     */
    private ImageView iv_jiexi_sp;
    private ImageView iv_success_top;
    private FrameLayout fl_top;
    private FrameLayout fl_center;
    private FrameLayout fl_bottom;
    private FrameLayout fl_question;
    private FrameLayout fl_option_a;
    private FrameLayout fl_option_b;
    private TextView tv_xh;
    private TextView tv_question;
    private TextView tv_option_a;
    private TextView tv_option_b;

    /**
     * Category code from the intent. The themed branches in initView and the ctype parameter of
     * every request depend on it. It is null if the extra is absent, and then no themed branch
     * runs.
     */
    private String mtype = "";
    /**
     * Drawable id set by the matching themed branch of initView. It stays 0 if mtype matches none
     * of the eight codes.
     */
    private int result_img = 0;//答对时显示的图片

    private LinearLayout btn_jiexi;
    private ImageView btn_jiexi_close;
    private LinearLayout ll_pass_all;
    private LinearLayout ll_answer_jiexi;

    private ImageView iv_option_result_a;
    private ImageView iv_option_result_b;
    private TextView tv_answer;
    private TextView tv_jiexi;

    /**
     * Null until the first status-0 response. clickOption returns early while it is null, and
     * updateUserLevel reads its level, which holds because that call is only scheduled after a
     * question was answered.
     */
    private TimuBean timuBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianxi);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        // Read before any view is themed, because every branch below tests it.
        mtype = getIntent().getStringExtra("mtype");

        ImageView iv_back = findViewById(R.id.iv_back);
        fl_top = findViewById(R.id.fl_top);
        fl_center = findViewById(R.id.fl_center);
        fl_bottom = findViewById(R.id.fl_bottom);
        ImageView iv_title = findViewById(R.id.iv_title);
        fl_question = findViewById(R.id.fl_question);
        tv_xh = findViewById(R.id.tv_xh);
        ImageView iv_sjx = findViewById(R.id.iv_sjx);
        tv_question = findViewById(R.id.tv_question);
        fl_option_a = findViewById(R.id.fl_option_a);
        iv_option_result_a = findViewById(R.id.iv_option_result_a);
        tv_option_a = findViewById(R.id.tv_option_a);
        fl_option_b = findViewById(R.id.fl_option_b);
        iv_option_result_b = findViewById(R.id.iv_option_result_b);
        tv_option_b = findViewById(R.id.tv_option_b);
        ll_answer_jiexi = findViewById(R.id.ll_answer_jiexi);
        tv_answer = findViewById(R.id.tv_answer);
        tv_jiexi = findViewById(R.id.tv_jiexi);

        iv_jiexi_sp = findViewById(R.id.iv_jiexi_sp);

        iv_success_top = findViewById(R.id.iv_success_top);
        ll_pass_all = findViewById(R.id.ll_pass_all);
        TextView btn_reset = findViewById(R.id.btn_reset);
        TextView btn_index = findViewById(R.id.btn_index);

        // The codes come in pairs that share one colour scheme, success image and result drawable.
        // Only the title image differs within a pair, and the inner if picks it.
        if ("dw".equals(mtype) || "dl".equals(mtype)) {
            iv_back.setImageResource(R.mipmap.play_back_3);
            fl_top.setBackgroundColor(Color.parseColor("#41b29c"));
            tv_xh.setTextColor(Color.parseColor("#089277"));
            iv_sjx.setImageResource(R.mipmap.play_bgdot_3);
            result_img = R.mipmap.play_right_3;

            iv_success_top.setImageResource(R.mipmap.play_succeed_3);
            btn_reset.setTextColor(Color.parseColor("#52d9bf"));
            btn_index.setTextColor(Color.parseColor("#41b29c"));
            if ("dw".equals(mtype)) {
                iv_title.setImageResource(R.mipmap.play_top_dw);
            } else {
                iv_title.setImageResource(R.mipmap.play_top_dl);
            }

        } else if ("wh".equals(mtype) || "kx".equals(mtype)) {
            iv_back.setImageResource(R.mipmap.play_back_1);
            fl_top.setBackgroundColor(Color.parseColor("#f7b543"));
            tv_xh.setTextColor(Color.parseColor("#ca840d"));
            iv_sjx.setImageResource(R.mipmap.play_bgdot_1);
            result_img = R.mipmap.play_right_1;

            iv_success_top.setImageResource(R.mipmap.play_succeed_14);
            btn_reset.setTextColor(Color.parseColor("#f6a822"));
            btn_index.setTextColor(Color.parseColor("#e99f1e"));
            if ("wh".equals(mtype)) {
                iv_title.setImageResource(R.mipmap.play_top_wh);
            } else {
                iv_title.setImageResource(R.mipmap.play_top_kx);
            }

        } else if ("rt".equals(mtype) || "zr".equals(mtype)) {
            iv_back.setImageResource(R.mipmap.play_back_4);
            fl_top.setBackgroundColor(Color.parseColor("#df743b"));
            tv_xh.setTextColor(Color.parseColor("#b55d2f"));
            iv_sjx.setImageResource(R.mipmap.play_bgdot_4);
            result_img = R.mipmap.play_right_4;

            iv_success_top.setImageResource(R.mipmap.play_succeed_14);
            btn_reset.setTextColor(Color.parseColor("#df743b"));
            btn_index.setTextColor(Color.parseColor("#df743b"));
            if ("rt".equals(mtype)) {
                iv_title.setImageResource(R.mipmap.play_top_rt);
            } else {
                iv_title.setImageResource(R.mipmap.play_top_zr);
            }

        } else if ("zw".equals(mtype) || "yz".equals(mtype)) {
            iv_back.setImageResource(R.mipmap.play_back_2);
            fl_top.setBackgroundColor(Color.parseColor("#57c0df"));
            tv_xh.setTextColor(Color.parseColor("#2294b6"));
            iv_sjx.setImageResource(R.mipmap.play_bgdot_2);
            result_img = R.mipmap.play_right_2;

            iv_success_top.setImageResource(R.mipmap.play_succeed_2);
            btn_reset.setTextColor(Color.parseColor("#66d9fb"));
            btn_index.setTextColor(Color.parseColor("#43b5d6"));
            if ("zw".equals(mtype)) {
                iv_title.setImageResource(R.mipmap.play_top_zw);
            } else {
                iv_title.setImageResource(R.mipmap.play_top_yz);
            }
        }

        // All of these views share mClickListener, which leads to onPageViewClick, where the view
        // id selects the action.
        iv_back.setOnClickListener(mClickListener);
        fl_option_a.setOnClickListener(mClickListener);
        fl_option_b.setOnClickListener(mClickListener);

        btn_jiexi = findViewById(R.id.btn_jiexi);
        btn_jiexi_close = findViewById(R.id.btn_jiexi_close);
        btn_jiexi.setOnClickListener(mClickListener);
        btn_jiexi_close.setOnClickListener(mClickListener);
        btn_reset.setOnClickListener(mClickListener);
        btn_index.setOnClickListener(mClickListener);

        // The first load starts here, once per onCreate. Later loads come only from the update and
        // reset callbacks.
        getLevelData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a change in account state made elsewhere updates the ad gate
        // before the next explanation tap.
        boolean canUseVip = AccountManager.getInstance(this).canUseVip();
        if (canUseVip) {
            iv_jiexi_sp.setVisibility(View.GONE);
        } else {
            iv_jiexi_sp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取题目
     */
    private void getLevelData() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "queryCurLevel_xuanze");
        paramsMap.put("ctype", mtype);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/swgwsm/swgwsm.ashx", paramsMap, "", new HttpUtil.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body returns without touching any view, so options locked by
                // clickOption stay locked.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                // A missing status yields the default -1, which falls through to the error branch.
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    // The whole response body is mapped into TimuBean, so the question fields sit
                    // at the top level beside status.
                    timuBean = mGson.fromJson(result, TimuBean.class);

                    tv_xh.setText(timuBean.getLv());
                    tv_question.setText(timuBean.getTimu());
                    tv_option_a.setText(timuBean.getOptiona());
                    tv_option_b.setText(timuBean.getOptionb());

                    tv_answer.setText(timuBean.getAnswer());
                    // The leading spaces indent the first line of the explanation text.
                    tv_jiexi.setText("               " + timuBean.getJiexi());

                    // This block undoes everything an earlier question changed: it closes the
                    // explanation, hides both marks, re-enables both options and hides the pass
                    // panel. It is therefore also the path that unlocks the options after a
                    // correct answer.
                    ll_answer_jiexi.setVisibility(View.GONE);

                    btn_jiexi.setVisibility(View.VISIBLE);
                    btn_jiexi_close.setVisibility(View.GONE);
                    iv_option_result_a.setVisibility(View.GONE);
                    iv_option_result_b.setVisibility(View.GONE);
                    fl_option_a.setClickable(true);
                    fl_option_b.setClickable(true);

                    fl_question.setVisibility(View.VISIBLE);

                    iv_success_top.setVisibility(View.GONE);
                    fl_center.setVisibility(View.VISIBLE);
                    fl_bottom.setVisibility(View.VISIBLE);
                    ll_pass_all.setVisibility(View.GONE);

                } else if (status == 100) {
                    // Status 100 swaps the question area for the pass panel and the success image.
                    // Option clickability is not touched here.
                    fl_question.setVisibility(View.GONE);

                    iv_success_top.setVisibility(View.VISIBLE);
                    fl_center.setVisibility(View.GONE);
                    fl_bottom.setVisibility(View.GONE);
                    ll_pass_all.setVisibility(View.VISIBLE);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(LianXiActivity.this, result);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On network failure the options are unlocked so the user can tap again, and the
                // previous question stays on screen.
                fl_option_a.setClickable(true);
                fl_option_b.setClickable(true);
            }
        });
    }

    /**
     * 更新用户的关卡等级
     */
    private void updateUserLevel() {
        // Sends the level of the question just answered, together with the category.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "updateUserLevel");
        paramsMap.put("level", timuBean.getLv());
        paramsMap.put("ctype", mtype);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/swgwsm/swgwsm.ashx", paramsMap, "", new HttpUtil.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                // The body is not inspected. Any success response triggers a reload, which shows
                // whatever level the server now reports.
                getLevelData();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Unlocks the options so the same correct answer can be tapped again to retry the
                // update.
                ToastUtils.showShortToast("网络异常，请检查当前网络");
                fl_option_a.setClickable(true);
                fl_option_b.setClickable(true);
            }
        });
    }

    /**
     * 重置题目
     */
    private void resetUserLevel() {
        // Asks the server to restart this category and then reloads. It is reached from btn_reset.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "resetUserLevel");
        paramsMap.put("ctype", mtype);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/swgwsm/swgwsm.ashx", paramsMap, "", new HttpUtil.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                // The reload shows the first question again, or the pass panel if the server still
                // reports status 100.
                getLevelData();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Failure only shows a toast, and whatever panel was visible stays as it was.
                ToastUtils.showShortToast("网络异常，请检查当前网络");
            }
        });
    }

    /**
     * optionLetter is the letter of the tapped option. Any value other than "A" or "B" is ignored.
     */
    private void clickOption(String optionLetter) {
        // 题目尚未加载时不处理点击
        if (timuBean == null) {
            return;
        }
        FrameLayout option;
        // The mark view for the tapped option, while result_img is the theme's "right" drawable.
        ImageView iv_result;
        // Example: tapping B when getAnswer() returns "B" picks fl_option_b and
        // iv_option_result_b, shows result_img and schedules updateUserLevel. If getAnswer()
        // returned "A", the wrong mark shows instead, and both options unlock 1.5 s later.
        if ("A".equals(optionLetter)) {
            option = fl_option_a;
            iv_result = iv_option_result_a;
        } else if ("B".equals(optionLetter)) {
            option = fl_option_b;
            iv_result = iv_option_result_b;
        } else {
            return;
        }

        // The comparison is exact and case-sensitive against the letter "A" or "B".
        if (optionLetter.equals(timuBean.getAnswer())) {
            iv_result.setImageResource(result_img);
            // The options stay disabled for 1.5 s so the mark can be seen and a second tap cannot
            // answer again. After that the level is advanced, and the reload from getLevelData
            // (or a failed update or reload) re-enables both options.
            option.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateUserLevel();
                }
            }, 1500);
        } else {
            // On a wrong answer the same question stays. After 1.5 s the mark is hidden and both
            // options are enabled again, so the user can retry.
            iv_result.setImageResource(R.mipmap.play_public_wrong);
            option.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fl_option_a.setClickable(true);
                    fl_option_b.setClickable(true);
                    iv_result.setVisibility(View.GONE);
                }
            }, 1500);
        }
        // These three lines run in both branches right after the runnable is scheduled. The lock
        // therefore takes effect at tap time, and the delayed work undoes it later.
        iv_result.setVisibility(View.VISIBLE);
        fl_option_a.setClickable(false);
        fl_option_b.setClickable(false);
    }

    @Override
    protected void onPageViewClick(View view) {
        // A click for which mAntiShake.check returns true is dropped before any dispatch.
        if (this.mAntiShake.check(view)) {
            return;
        }
        // The checks are separate ifs rather than else-ifs, but the ids are distinct, so at most
        // one branch runs per click.
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        }
        if (i == R.id.fl_option_a) {
            clickOption("A");
        }
        if (i == R.id.fl_option_b) {
            clickOption("B");
        }
        if (i == R.id.btn_jiexi) {
            // A hidden iv_jiexi_sp means onResume found canUseVip true, so the explanation opens
            // without an ad.
            if (iv_jiexi_sp.getVisibility() == View.GONE) {
                ll_answer_jiexi.setVisibility(View.VISIBLE);
                btn_jiexi.setVisibility(View.GONE);
                btn_jiexi_close.setVisibility(View.VISIBLE);
            } else {
                // The ad key joins "show_jiexi_" with mtype, for example "show_jiexi_dw". Only
                // playSuccess opens the panel, and the failure and show callbacks are empty, so a
                // failed ad leaves the explanation closed.
                AdManager.getInstance().playJlAd(LianXiActivity.this, "show_jiexi_" + mtype, new AdPlayUtil.AdPlayStatus() {
                    @Override
                    public void playSuccess(AdSuccessBean adSuccessBean) {

                        ll_answer_jiexi.setVisibility(View.VISIBLE);
                        btn_jiexi.setVisibility(View.GONE);
                        btn_jiexi_close.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void playFailed(AdErrorBean adErrorBean) {

                    }

                    @Override
                    public void playShow(AdShowBean adShowBean) {

                    }

                });
            }
        }
        // Closing only toggles visibility. The answer and explanation text stay set until the next
        // load replaces them.
        if (i == R.id.btn_jiexi_close) {
            ll_answer_jiexi.setVisibility(View.GONE);
            btn_jiexi.setVisibility(View.VISIBLE);
            btn_jiexi_close.setVisibility(View.GONE);
        }
        if (i == R.id.btn_reset) {
            // The reset request is sent on every tap that passes the mAntiShake check, without
            // confirmation.
            resetUserLevel();
        }
        if (i == R.id.btn_index) {
            // Navigation is handed to PageUtils.selectPage with two empty arguments, and this
            // activity does not call finish here.
            PageUtils.selectPage(this, "", "");
        }

    }
}
