package com.lz.localgameswgwsmwd.utils.HTTPUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Form POST requests with one shared OkHttpClient. Answers are always delivered later on the main
 * thread.
 * <p>
 * Setting: the system property {@code app.server} (for example {@code http://127.0.0.1:8080}), when
 * set and not empty, replaces the scheme, host and port of every URL; the path and query are kept.
 * Runs and tests use it to reach a local server.
 */
public class HttpUtil {
    private static HttpUtil instance;
    private OkHttpClient mOkHttpClient;

    private HttpUtil() {
        mOkHttpClient = new OkHttpClient();
    }

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * params may be null (an empty form is sent). A non-2xx answer goes to requestFailure.
     */
    public void postFormRequest(Context context, String url, HashMap<String, String> params, String tag, final DataCallBack callBack) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder requestBuilder = new Request.Builder().post(formBuilder.build());
        if (tag != null && tag.length() > 0) {
            requestBuilder.tag(tag);
        }
        final Request request = requestBuilder.url(applyServer(url)).build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callBack, call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postFailure(callBack, call.request(), new IOException("HTTP " + response.code()));
                        return;
                    }
                    ResponseBody body = response.body();
                    final String result = body == null ? "" : body.string();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack == null) {
                                return;
                            }
                            try {
                                callBack.requestSuccess(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (IOException e) {
                    postFailure(callBack, call.request(), e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void postFailure(final DataCallBack callBack, final Request request, final IOException e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.requestFailure(request, e);
                }
            }
        });
    }

    /**
     * Puts the app.server setting in place of the URL's scheme, host and port.
     */
    static String applyServer(String url) {
        String server = System.getProperty("app.server");
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String query = httpUrl.encodedQuery();
        return server + httpUrl.encodedPath() + (query == null ? "" : "?" + query);
    }

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }
}
