/*
 * Account deletion page. A tap on the start button shows a confirm dialog, and only button index 0
 * posts the WriteOff request. On status 0 a second dialog appears; its index 0 clears local
 * account data through AccountManager and finishes with RESULT_OK and zhuxiao_status set to true,
 * which MineActivity.onActivityResult checks before refreshing. Failures and non-zero statuses
 * show nothing.
 */
package com.lz.localgameswgwsmwd.activity.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.activity.BaseActivity;
import com.lz.localgameswgwsmwd.interfac.IOnBtnClick;
import com.lz.localgameswgwsmwd.utils.AccountManager;
import com.lz.localgameswgwsmwd.utils.DialogUtil;
import com.lz.localgameswgwsmwd.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswgwsmwd.utils.StatusBarUtil.StatusBarUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 注销账号
 */
public class ZhuXiaoActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuxiao);
		initView();
	}

	private void initView() {
		StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(R.color.transparent));
		StatusBarUtils.setStatusBarFontColor(this, true);
		findViewById(R.id.iv_back).setOnClickListener(mClickListener);
		findViewById(R.id.tv_start_zhuxiao).setOnClickListener(mClickListener);
	}

	@Override
	protected void onPageViewClick(View v) {
		// A click reported by the anti-shake check as repeated is ignored.
		if (mAntiShake.check(v)) {
			return;
		}
		if (v.getId() == R.id.iv_back) {
			finish();
		} else if (v.getId() == R.id.tv_start_zhuxiao) {
			DialogUtil.getInstance().showZhuxiaoDialog(this, "温馨提示", "请谨记：注销帐号，你将无法再使用本帐号或找回你添加或绑定的任何内容或信息!",
					"开始注销", "取消注销", true, new IOnBtnClick() {
						@Override
						public void onClick(Object... objects) {
							// The dialog passes the pressed button index as its first argument,
							// and a call without arguments is ignored.
							if (objects == null || objects.length <= 0) {
								return;
							}
							// The cast expects an Integer as the first argument.
							int buttonIndex = (Integer) objects[0];
							//0 注销 其他取消或关闭
							if (buttonIndex == 0) {
								//执行注销
								startZhuxiao();
							}
						}
					});
		}
	}

	/**
	 * 开始注销
	 */
	private void startZhuxiao() {
		HashMap<String, String> params = new HashMap<>();
		params.put("action", "WriteOff");
		// A network failure is ignored, which leaves the user on this page with no message.
		HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/account.ashx", params, "", new HttpUtil.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
			}

			@Override
			public void requestSuccess(String result) throws Exception {
				if (TextUtils.isEmpty(result)) {
					return;
				}
				JSONObject jsonObject = new JSONObject(result);
				// A body without a status field keeps -1 and is treated as a failure.
				int status = -1;
				if (jsonObject.has("status")) {
					status = jsonObject.getInt("status");
				}
				if (status == 0) {
					//注销成功 提示并退出登录
					DialogUtil.getInstance().showZhuxiaoDialog(ZhuXiaoActivity.this, "温馨提示", "感谢使用，您的账号已注销成功！",
							"知道了", "", false, new IOnBtnClick() {
								@Override
								public void onClick(Object... objects) {
									if (objects == null || objects.length <= 0) {
										return;
									}
									int buttonIndex = (Integer) objects[0];
									//0 确定注销
									if (buttonIndex == 0) {
										//执行退出
										//1.清除账号信息
										AccountManager.getInstance(ZhuXiaoActivity.this).clearData();
										//返回原有页面
										Intent intent = new Intent();
										// MineActivity.onActivityResult refreshes only when this
										// extra is true, the result is RESULT_OK and the request
										// code is 0.
										intent.putExtra("zhuxiao_status", true);
										setResult(RESULT_OK, intent);
										finish();
									}
								}
							});
				}
			}
		});
	}
}
