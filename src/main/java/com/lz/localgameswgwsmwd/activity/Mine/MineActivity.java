/*
 * Shows the user's profile page. onResume calls checkUserInfo, which reads the stored WeChat-login
 * flag. When it is set, checkUserInfo fires two form requests whose callbacks fill the avatar,
 * nickname and VIP views; otherwise it restores the default avatar, badge and nickname.
 * onPageViewClick routes each registered view by id. Login first attaches a result callback to the
 * running IndexActivity and then sends a WeChat auth request; that callback sets the flag and
 * reruns checkUserInfo. Logout posts a request guarded by mBooleanIsLogout and clears the flag on
 * success, and onActivityResult refreshes the page after an account deletion.
 */
package com.lz.localgameswgwsmwd.activity.Mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.activity.BaseActivity;
import com.lz.localgameswgwsmwd.activity.Index.IndexActivity;
import com.lz.localgameswgwsmwd.activity.Vip.CzVipActivity;
import com.lz.localgameswgwsmwd.bean.ClickBean;
import com.lz.localgameswgwsmwd.bean.UserAccountBean;
import com.lz.localgameswgwsmwd.bean.UserInfoBean;
import com.lz.localgameswgwsmwd.bean.VipInfoBean;
import com.lz.localgameswgwsmwd.interfac.IOnSuccess;
import com.lz.localgameswgwsmwd.interfac.IOnWxLoginOrBind;
import com.lz.localgameswgwsmwd.utils.AppManager;
import com.lz.localgameswgwsmwd.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswgwsmwd.utils.ClickUtil;
import com.lz.localgameswgwsmwd.utils.FloatShowUtil;
import com.lz.localgameswgwsmwd.utils.GlideUtils.GlideUtil;
import com.lz.localgameswgwsmwd.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswgwsmwd.utils.JsonUtil;
import com.lz.localgameswgwsmwd.utils.RequestFailStausUtil;
import com.lz.localgameswgwsmwd.utils.ScreenUtils;
import com.lz.localgameswgwsmwd.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameswgwsmwd.utils.ToastUtils;
import com.lz.localgameswgwsmwd.utils.UnicodeUtil;
import com.lz.localgameswgwsmwd.view.BounceScrollView;
import com.lz.localgameswgwsmwd.view.CheckBoxView;
import com.lz.lzadutis.utils.ApkFile;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的功能页面
 */
public class MineActivity extends BaseActivity {

	/**
	 * Holds either the circle-cropped remote avatar from getUserData or the default mrtx image.
	 */
	private ImageView mImageUserHead;
	private TextView mTextNickName;
	//用户是否vip
	private ImageView mImageUserVip;

	//vip到期情况
	private TextView mTextVipInfo;

	/**
	 * In-flight guard for logout: it is set before the request is posted and cleared in both
	 * callbacks, so repeated taps send only one request.
	 */
	private boolean mBooleanIsLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		ScreenUtils.hideSystemUI(this);
		StatusBarUtils.setTranslucentStatusBar(this);
		StatusBarUtils.setStatusBarFontColor(this, true);

		//用户头像、昵称、vip状态、到期情况
		mImageUserHead = findViewById(R.id.iv_user_head);
		mImageUserVip = findViewById(R.id.iv_user_vip);
		mTextNickName = findViewById(R.id.tv_user_nick);
		mTextVipInfo = findViewById(R.id.tv_vip_info);

		//返回、当前页面分享
		findViewById(R.id.iv_back).setOnClickListener(mClickListener);
		findViewById(R.id.iv_share).setOnClickListener(mClickListener);

		//充值vip
		findViewById(R.id.fl_vip).setOnClickListener(mClickListener);
		//登录、退出、用户信息
		findViewById(R.id.tv_login).setOnClickListener(mClickListener);
		findViewById(R.id.tv_logout).setOnClickListener(mClickListener);
		findViewById(R.id.ll_uinfo).setOnClickListener(mClickListener);

		//跳转用户协议、隐私政策
		findViewById(R.id.tv_yonghuxieyi).setOnClickListener(mClickListener);
		findViewById(R.id.tv_yinsizhengce).setOnClickListener(mClickListener);

		// These rows open the same two asset pages as the tv_yonghuxieyi and tv_yinsizhengce text
		// links.
		findViewById(R.id.ll_yhxy).setOnClickListener(mClickListener);
		findViewById(R.id.ll_yszc).setOnClickListener(mClickListener);

		//意见反馈、关于我们
		findViewById(R.id.ll_yjfk).setOnClickListener(mClickListener);
		findViewById(R.id.ll_gywm).setOnClickListener(mClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume picks up login state changed elsewhere, for example after
		// returning from AccountActivity.
		checkUserInfo();
	}

	/**
	 * 检查用户信息、以及登录状态等
	 */
	public void checkUserInfo() {
		// The login-state views are looked up on each call instead of being cached as fields.
		TextView tv_unlogin = findViewById(R.id.tv_unlogin);
		LinearLayout ll_login = findViewById(R.id.ll_login);
		TextView tv_login = findViewById(R.id.tv_login);
		TextView tv_logout = findViewById(R.id.tv_logout);

		LinearLayout mLoginXieyiLayout = findViewById(R.id.ll_cb_ys);

		//根据状态来设置当前布局情况
		boolean wxLogin = SharedPreferencesUtil.getInstance(this).getIsWxLogin();

		// When logged in, the header views are filled asynchronously, so they show their previous
		// contents until the responses arrive.
		if (wxLogin) {
			getUserVipData();
			//设置用户信息
			getUserData();
			tv_unlogin.setVisibility(View.GONE);
			ll_login.setVisibility(View.VISIBLE);
			tv_login.setVisibility(View.GONE);
			// The agreement checkbox row only matters before login, so it is hidden here and shown
			// again when logged out.
			mLoginXieyiLayout.setVisibility(View.GONE);
			tv_logout.setVisibility(View.VISIBLE);
		} else {
			//恢复默认用户头像、vip状态。。。
			mImageUserHead.setImageResource(R.mipmap.mrtx);
			mImageUserVip.setImageResource(R.mipmap.mine_vip_gray);
			mTextNickName.setText("未登录");
			tv_unlogin.setVisibility(View.VISIBLE);
			ll_login.setVisibility(View.GONE);
			tv_login.setVisibility(View.VISIBLE);
			mLoginXieyiLayout.setVisibility(View.VISIBLE);
			tv_logout.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取用户vip信息
	 */
	private void getUserVipData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("action", "getUserVipInfo");
		// A network failure is ignored, which leaves the badge and expiry text as they were.
		HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/com/vip/vip.ashx", params, "", new HttpUtil.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
			}

			@Override
			public void requestSuccess(String result) throws Exception {
				// An empty body leaves the views unchanged.
				if (TextUtils.isEmpty(result)) {
					return;
				}
				VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);
				// Status 0 means success; any other status is handed to RequestFailStausUtil with
				// the raw body.
				if (vipInfoBean.getStatus() == 0) {
					String isVip = vipInfoBean.getIsvip();
					// Caches the VIP state: only the string "1" counts as VIP, and any other
					// value, including null, stores false.
					SharedPreferencesUtil.getInstance(MineActivity.this).setIsVip("1".equals(isVip));
					if ("1".equals(isVip)) {
						//VIP用户
						mImageUserVip.setImageResource(R.mipmap.mine_vip_dl);
						String expire_date = vipInfoBean.getExpire_date();
						mTextVipInfo.setText("到期时间: " + expire_date);
					} else {
						//灰色
						mImageUserVip.setImageResource(R.mipmap.mine_vip_gray);
						mTextVipInfo.setText("限时特惠 立即开通");
					}
				} else {
					RequestFailStausUtil.handlerRequestErrorStatus(MineActivity.this, result);
				}

			}
		});
	}

	/**
	 * 获取用户信息
	 */
	public void getUserData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("action", "getUserInfo");
		// Like the VIP request, a failure is ignored and an empty body changes nothing.
		HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/UserInfo.ashx", params, "", new HttpUtil.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
			}

			@Override
			public void requestSuccess(String result) throws Exception {
				if (TextUtils.isEmpty(result)) {
					return;
				}
				UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
				if (userInfoBean.getStatus() == 0) {
					String headUrl = userInfoBean.getHeadurl();
					//设置用户头像
					if (!TextUtils.isEmpty(headUrl)) {
						// The avatar URL arrives URL-encoded and is decoded before Glide loads it
						// as a circle.
						GlideUtil.loadCircleBitmap(MineActivity.this, mImageUserHead, URLDecoder.decode(headUrl));
					} else {
						mImageUserHead.setImageResource(R.mipmap.mrtx);
					}
					String nickName = userInfoBean.getNickname();
					//设置用户昵称
					if (!TextUtils.isEmpty(nickName)) {
						// The nickname is URL-decoded and then converted from unicode escapes; an
						// empty nickname leaves the current text in place.
						mTextNickName.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(nickName)));
					}
				} else {
					RequestFailStausUtil.handlerRequestErrorStatus(MineActivity.this, result);
				}
			}
		});
	}


	//退出 账号
	private void logout(IOnSuccess iOnSuccess) {
		// A tap while a logout request is pending is dropped.
		if (mBooleanIsLogout) {
			return;
		}
		mBooleanIsLogout = true;
		// The logout request carries no form parameters.
		HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/LoginOut.ashx", null, "", new HttpUtil.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				ToastUtils.showShortToast("请检查当前网络!");
				mBooleanIsLogout = false;
			}

			@Override
			public void requestSuccess(String result) throws Exception {
				// The guard is reset before parsing, so a malformed body that makes the JSONObject
				// constructor throw cannot leave logout blocked.
				mBooleanIsLogout = false;
				JSONObject object = new JSONObject(result);
				// Only status 0 runs the success callback; any other status goes to
				// RequestFailStausUtil, and the login flag stays set.
				if (JsonUtil.getIntInJson(object, "status", -1) == 0) {
					//退出成功
					if (iOnSuccess != null) {
						iOnSuccess.success();
					}
				} else {
					RequestFailStausUtil.handlerRequestErrorStatus(MineActivity.this, result);
				}
			}
		});
	}

	@Override
	protected void onPageViewClick(View v) {
		// When the anti-shake check reports a repeated click, the click is ignored.
		if (mAntiShake.check(v)) {
			return;
		}
		if (v.getId() == R.id.iv_back) {
			finish();
		} else if (v.getId() == R.id.iv_share) {
			// The share overlay is placed in the fl_float container, and ShareFloatView's close
			// handler hides that container again.
			ShareFloatView shareFloatView = new ShareFloatView(this);
			ViewGroup frameLayout = findViewById(R.id.fl_float);
			FloatShowUtil.ShowFC(frameLayout, shareFloatView);
		} else if (v.getId() == R.id.ll_uinfo) {
			//跳转用户信息界面
			if (SharedPreferencesUtil.getInstance(this).getIsWxLogin()) {
				Intent intent = new Intent(MineActivity.this, AccountActivity.class);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.fl_vip) {
			//跳转充值VIP界面
			Intent intent = new Intent(MineActivity.this, CzVipActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_uinfo) {
			//跳转用户信息界面
			if (SharedPreferencesUtil.getInstance(this).getIsWxLogin()) {
				Intent intent = new Intent(MineActivity.this, AccountActivity.class);
				startActivity(intent);
			}

		} else if (v.getId() == R.id.tv_login) {
			// Login requires the agreement checkbox. If it is unchecked, the page scrolls to the
			// bottom, where the checkbox sits, and stops.
			CheckBoxView cb_xieyi = findViewById(R.id.cb_xieyi);
			if (!cb_xieyi.isChecked()) {
				ToastUtils.showShortToast(this, "请先勾选同意用户协议与隐私政策");
				//返回底部把协议给显示出来
				BounceScrollView mainScv = findViewById(R.id.mScrollView);
				mainScv.ScrollToBottom();
				return;
			}
			//进行微信登录
			boolean installWeChat = ApkFile.isAPKinstall(this, "com.tencent.mm");
			if (!installWeChat) {
				ToastUtils.showShortToast(this, "您的设备未安装微信客户端");
				return;
			}
			// The login result reaches this page only through a callback stored on IndexActivity.
			// If no IndexActivity is found, the auth request is still sent but no callback is
			// attached here.
			Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
			if (activity != null) {
				((IndexActivity) activity).setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
					@Override
					public void onBindOrLoginResult(UserAccountBean accountBean) {
						//绑定成功
						SharedPreferencesUtil.getInstance(MineActivity.this).setIsWxLogin(true);
						// The callback stores the login flag and then reruns checkUserInfo, which
						// switches to the logged-in layout and fetches the VIP and profile data.
						checkUserInfo();
					}
				});
			}
			//发起授权微信登录
			IWXAPI iWXAPI = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false); //第三个参数表示，是否使用签名校验

			// The appId must be registered before sendReq for WeChat to accept the request.
			iWXAPI.registerApp("WX_APP_ID_PLACEHOLDER"); //将应用的appId注册到微信

			// This is a second install check, done through the SDK after the package-name check
			// above.
			boolean wxAppInstalled = iWXAPI.isWXAppInstalled();

			if (!wxAppInstalled) {
				ToastUtils.showShortToast(this, "您的设备未安装微信客户端");
				return;
			}

			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo"; //应用固定值 snsapi_userinfo
			req.state = "wechat_sdk_login"; //用于保持请求和回调的状态，授权请求后原样带回
			// The result does not come back here; it goes to the callback registered on
			// IndexActivity above.
			iWXAPI.sendReq(req);

		} else if (v.getId() == R.id.tv_logout) {
			//执行退出 账号
			logout(new IOnSuccess() {
				@Override
				public void success() {
					SharedPreferencesUtil.getInstance(MineActivity.this).setIsWxLogin(false);
					//退出成功 刷新页面信息
					checkUserInfo();
				}
			});
		} else if (v.getId() == R.id.tv_yonghuxieyi) {
			//跳转用户协议界面
			try {
				// Each legal-page link builds a ClickBean with method WebViewWithoutParams and the
				// config {"url": asset path}, then lets ClickUtil open it.
				ClickBean clickBean = new ClickBean();
				JSONObject configObj = new JSONObject();
				clickBean.setMethod("WebViewWithoutParams");
				configObj.put("url", "file:///android_asset/yonghuxieyi.html");
				clickBean.setConfig(configObj.toString());
				ClickUtil.click(this, clickBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.tv_yinsizhengce) {
			//跳转隐私政策界面
			try {
				ClickBean clickBean = new ClickBean();
				JSONObject configObj = new JSONObject();
				clickBean.setMethod("WebViewWithoutParams");
				configObj.put("url", "file:///android_asset/yinsizhengce.html");
				clickBean.setConfig(configObj.toString());
				ClickUtil.click(this, clickBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (v.getId() == R.id.ll_yhxy) {
			// Same action as the tv_yonghuxieyi link.
			try {
				ClickBean clickBean = new ClickBean();
				JSONObject configObj = new JSONObject();
				clickBean.setMethod("WebViewWithoutParams");
				configObj.put("url", "file:///android_asset/yonghuxieyi.html");
				clickBean.setConfig(configObj.toString());
				ClickUtil.click(this, clickBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.ll_yszc) {
			try {
				ClickBean clickBean = new ClickBean();
				JSONObject configObj = new JSONObject();
				clickBean.setMethod("WebViewWithoutParams");
				configObj.put("url", "file:///android_asset/yinsizhengce.html");//默认进入展示h5页面
				clickBean.setConfig(configObj.toString());
				ClickUtil.click(this, clickBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.ll_gywm) {
			Intent intent = new Intent(MineActivity.this, AboutUsActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_yjfk) {
			//跳转意见反馈界面
			ClickBean clickBean = new ClickBean();
			// The feedback action needs no config JSON.
			clickBean.setMethod("OpenFanKui");
			ClickUtil.click(this, clickBean);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent is ignored, so a plain back press never triggers a refresh.
		if (data == null) {
			return;
		}
		// Only request code 0 with RESULT_OK and the zhuxiao_status extra set to true causes a
		// refresh. ZhuXiaoActivity returns exactly that extra after a successful deletion.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			boolean zhuxiao = data.getBooleanExtra("zhuxiao_status", false);
			if (zhuxiao) {
				//刷新数据
				checkUserInfo();
			}
		}
	}
}
