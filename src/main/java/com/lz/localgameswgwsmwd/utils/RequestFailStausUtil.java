package com.lz.localgameswgwsmwd.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理服务端返回的失败状态
 */
public class RequestFailStausUtil {

    /**
     * Shows the answer's msg as a toast. A body that is not JSON shows nothing.
     */
    public static void handlerRequestErrorStatus(Context context, String body) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(body);
            ToastUtils.showShortToast(context, JsonUtil.getStringInJson(object, "msg", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
