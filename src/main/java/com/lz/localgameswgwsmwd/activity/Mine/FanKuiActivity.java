/*
 * Feedback page. Submit trims the typed text and rejects empty input with a toast. Otherwise it
 * posts the text with action "feedback". A status-0 reply thanks the user and closes the page,
 * other statuses go to the shared error handler, and a network failure shows a check-network
 * toast.
 */
package com.lz.localgameswgwsmwd.activity.Mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.activity.BaseActivity;
import com.lz.localgameswgwsmwd.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswgwsmwd.utils.JsonUtil;
import com.lz.localgameswgwsmwd.utils.RequestFailStausUtil;
import com.lz.localgameswgwsmwd.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameswgwsmwd.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FanKuiActivity extends BaseActivity {

    private EditText mEditContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        StatusBarUtils.setStatusBarFontColor(this, true);
        mEditContent = findViewById(R.id.et_content);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.tv_submit).setOnClickListener(mClickListener);
    }

    //提交反馈，空内容不提交
    private void submit() {
        // Trimming makes input of only spaces, such as "   ", count as empty, so no request is
        // sent.
        String content = mEditContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast(this, "请输入反馈内容");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "feedback");
        params.put("content", content);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/swgwsm/swgwsm.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body does nothing visible: no toast, and the page stays open with the
                // text kept.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // A missing status defaults to -1, so the reply is treated as an error rather than
                // a success.
                if (JsonUtil.getIntInJson(new JSONObject(result), "status", -1) == 0) {
                    ToastUtils.showShortToast(FanKuiActivity.this, "提交成功，感谢您的反馈");
                    // Closing only on success keeps the typed text for another try after any
                    // failure.
                    finish();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(FanKuiActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // This uses the toast overload without a context, which relies on the init done in
                // MyApplication.
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }

    @Override
    protected void onPageViewClick(View v) {
        // When AntiShake flags the tap, neither back nor submit runs.
        if (mAntiShake.check(v)) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_submit) {
            submit();
        }
    }
}
