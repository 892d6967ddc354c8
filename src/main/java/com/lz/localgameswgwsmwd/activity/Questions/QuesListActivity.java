/*
 * Lists the questions of the category named by the intent's "mtype", loading them from the server
 * one page at a time and opening the detail screen for a tapped row once its lock is cleared.
 * initView wires a QuesListAdapter inside a load-more wrapper and requests page 1; later pages are
 * requested when the wrapper asks for more. Each reply is added to mList, the list the adapter
 * reads, and page 1 replaces what was there. onResume redraws the rows so each lock icon is
 * checked again against LockPointsManager.
 */
package com.lz.localgameswgwsmwd.activity.Questions;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.activity.BaseActivity;
import com.lz.localgameswgwsmwd.bean.QuestionBean;
import com.lz.localgameswgwsmwd.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswgwsmwd.utils.JsonUtil;
import com.lz.localgameswgwsmwd.utils.LoadMoreWraper.MyLoadMoreWraper;
import com.lz.localgameswgwsmwd.utils.LockPointsManager;
import com.lz.localgameswgwsmwd.utils.RequestFailStausUtil;
import com.lz.localgameswgwsmwd.utils.ScreenUtils;
import com.lz.localgameswgwsmwd.utils.StatusBarUtil.StatusBarUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学习列表
 */
public class QuesListActivity extends BaseActivity {
    /**
     * Set while a page request is in flight; both callbacks clear it, and the load-more listener
     * checks it before advancing the page.
     */
    private boolean mLoadListData = false;
    private List<QuestionBean> mList;
    private RecyclerView recyclerView;
    private MyLoadMoreWraper mAdapter;
    /**
     * Pages count from 1; page 1 clears the list when its reply arrives.
     */
    private int mPageno;
    private String mtype;
    private TextToSpeech mTextToSpeech_wav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queslist);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing makes the adapter check each row's unlock state again, so an unlock made on
        // another screen shows on return.
        mAdapter.notifyDataSetChanged();
    }

    private void initView(){
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        TextView tv_title = findViewById(R.id.tv_title);
        mtype = getIntent().getStringExtra("mtype");
        tv_title.setText(getIntent().getStringExtra("mtypeName"));

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.tv_kyk).setOnClickListener(mClickListener);

        recyclerView = findViewById(R.id.recyclerview);
        // Hidden until the first non-empty page arrives; if page 1 comes back empty, the list
        // stays invisible.
        recyclerView.setVisibility(View.INVISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        // The adapter holds this same mList instance, so adding to it and notifying the wrapper is
        // how the rows change.
        QuesListAdapter mCommonAdapter = new QuesListAdapter(this,R.layout.item_ques_list,mList,mtype);
        mAdapter = new MyLoadMoreWraper(mCommonAdapter);
        recyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        // A bare View serves as the load-more footer, so the footer shows nothing.
        mAdapter.setLoadMoreView(new View(this));
        mAdapter.setOnLoadMoreListener(new MyLoadMoreWraper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request is sent, and not while one is
                // still on its way.
                if (mLoadListData) return;
                mPageno = mPageno + 1;
                getListData();
            }
        });

        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                clickItem(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Starting at 1 means the first successful reply clears and fills the list.
        mPageno = 1;
        getListData();
    }

    //获取列表数据
    private void getListData() {
        if (mLoadListData) return;
        mLoadListData = true;

        HashMap<String, String> map = new HashMap<>();
        map.put("action", "queryQuestionList");
        map.put("ctype", mtype);
        map.put("pageno", "" + mPageno);
        HttpUtil.getInstance().postFormRequest(this, "https://api.questions.example//miniapp/swgwsm/swgwsm.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoadListData = false;
                if (TextUtils.isEmpty(result)) return;

                JSONObject mJsonObject = new JSONObject(result);
                int status = JsonUtil.getIntInJson(mJsonObject, "status", -1);
                if (status == 0) {
                    JSONArray items = JsonUtil.getJSONArrayInJson(mJsonObject, "items");

                    // A missing or empty "items" array adds nothing, and the list is left as it
                    // was.
                    if(items != null && items.length() > 0){
                        List<QuestionBean> mCurrentList = mGson.fromJson(items.toString(),new TypeToken<List<QuestionBean>>(){}.getType());

                        // On page 1 the list is cleared; for example, page 2 with 10 items adds
                        // rows 11 to 20 after page 1's first 10.
                        if(mPageno == 1){
                            mList.clear();
                        }
                        mList.addAll(mCurrentList);

                        recyclerView.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(QuesListActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoadListData = false;
                // The failed page is asked for again by the next load-more.
                if (mPageno > 1) mPageno = mPageno - 1;
            }
        });
    }

    private void clickItem(int position){
        QuestionBean questionBean = mList.get(position);
        final String qid = questionBean.getQid();
        int lockType = questionBean.getLocktype();

        // The key combines the category and question id in the same form the adapter and the
        // detail screen use, so all three read one unlock record.
        String unlock_key = "unlock_" + mtype + "_" + qid;
        // fl_float is passed as the view for the unlock flow; the detail screen opens only from
        // onSuccess, so a locked item stays closed until it is unlocked.
        LockPointsManager.getInstance(this).unlockScene(unlock_key, "", findViewById(R.id.fl_float), lockType, new LockPointsManager.IUnlockSuccess() {
            @Override
            public void onSuccess(int reward) {
                Intent intent = new Intent(QuesListActivity.this,QuesInfoActivity.class);
                intent.putExtra("mtype",mtype);
                intent.putExtra("qid",qid);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }

        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        }
        // Opens the practice screen for the same category.
        if (i == R.id.tv_kyk) {
            Intent intent = new Intent(QuesListActivity.this,LianXiActivity.class);
            intent.putExtra("mtype",mtype);
            startActivity(intent);
        }
    }
}
