/*
 * Sends one API call. The constructor stores a list of key/value params. postJson turns them into
 * a JSON object, posts it to AppConfig.API_URL through one shared OkHttpClient, and reports back
 * through HttpResponseListener. The body is read on OkHttp's callback thread, then every outcome
 * is posted to the main looper through a Handler, so listeners may touch views.
 */
package com.galvirel.jakechen.finance.global;

import android.os.Handler;
import android.os.Looper;

import com.galvirel.jakechen.finance.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求
 * postJson --上传json数据: the params go to AppConfig.API_URL as one JSON object. The request
 * runs on OkHttp's threads; both callbacks are delivered on the main thread.
 */
public class OkHttpUtils {

    private static final String TAG = OkHttpUtils.class.getSimpleName();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by all instances, so connections and threads are pooled across calls.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    private List<RequestParams> mParams;
    private Handler mHandler;

    public OkHttpUtils(List<RequestParams> params) {
        this.mParams = params;
    }

    public interface HttpResponseListener {
        void onSuccess(String response);

        void onFailure(String response);
    }

    /**
     * 异步POST json数据
     */
    public void postJson(final HttpResponseListener listener) {
        // Created before enqueue, so both callback paths have it when OkHttp calls back.
        mHandler = new Handler(Looper.getMainLooper());
        JSONObject mJson = new JSONObject();
        try {
            for (RequestParams param : mParams) {
                // A null value is sent as JSON null.
                mJson.put(param.getKey(), param.getValue() == null ? JSONObject.NULL : param.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder()
                .url(AppConfig.API_URL)
                .post(RequestBody.create(JSON, mJson.toString()))
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "请求失败 : " + e);
                postFailure(listener, "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Read here, off the main thread, because string() does blocking I/O and the
                    // body can only be consumed once.
                    final String body = response.body() == null ? "" : response.body().string();
                    // isSuccessful means a 2xx code; any other code becomes a failure that carries
                    // it, e.g. "服务器错误 : 500".
                    if (response.isSuccessful()) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(body);
                            }
                        });
                    } else {
                        postFailure(listener, "服务器错误 : " + response.code());
                    }
                } catch (IOException e) {
                    postFailure(listener, "网络请求失败");
                } finally {
                    // Closing on every path releases the connection back to the shared client's
                    // pool.
                    response.close();
                }
            }
        });
    }

    /**
     * Both failure paths go through here, so onFailure also runs on the main thread.
     */
    private void postFailure(final HttpResponseListener listener, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(msg);
            }
        });
    }
}
