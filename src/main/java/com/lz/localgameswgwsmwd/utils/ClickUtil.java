/*
 * Opens the page that a server-described click names. A null bean or an unknown method does
 * nothing.
 */
package com.lz.localgameswgwsmwd.utils;

import android.content.Context;
import android.content.Intent;

import com.lz.localgameswgwsmwd.activity.Mine.FanKuiActivity;
import com.lz.localgameswgwsmwd.activity.Mine.WebViewActivity;
import com.lz.localgameswgwsmwd.bean.ClickBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the page a ClickBean names: "WebViewWithoutParams" shows config's url, "OpenFanKui" the
 * feedback page.
 */
public class ClickUtil {

    public static void click(Context context, ClickBean clickBean) {
        if (clickBean == null) {
            return;
        }
        String method = clickBean.getMethod();
        // The constant comes first, so a null method compares false instead of throwing.
        if ("WebViewWithoutParams".equals(method)) {
            try {
                // A config that is not valid JSON, or has no url field, throws JSONException; it
                // is only logged, and no page opens.
                JSONObject configObj = new JSONObject(clickBean.getConfig());
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", configObj.getString("url"));
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("OpenFanKui".equals(method)) {
            context.startActivity(new Intent(context, FanKuiActivity.class));
        }
    }
}
