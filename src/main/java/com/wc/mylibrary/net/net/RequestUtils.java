/*
 * Builds POST and GET requests, sends them on one shared OkHttpClient, and turns each outcome into
 * a Message for the caller's Handler. OkHttp's callbacks run on its own threads, and the Handler
 * delivers the message on its looper's thread.
 */
package com.wc.mylibrary.net.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the requests of RequestManage and answers on its Handler: arg2 0 with the body bytes, or
 * arg2 1 with the IOException; the call is in the data Bundle under "call".
 */
public class RequestUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void post(String url, String path, RequestBody body, Handler handler) {
        // The path is stored as the request's tag, so a receiver can read it back through
        // call.request().tag().
        enqueue(new Request.Builder().url(url).tag(path).post(body).build(), handler);
    }

    public static void get(String url, String path, Handler handler) {
        enqueue(new Request.Builder().url(url).tag(path).get().build(), handler);
    }

    public static void getForParams(String url, String path, Map<String, String> params, Handler handler) {
        // HttpUrl.get throws IllegalArgumentException for a URL it can't parse.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // addQueryParameter encodes each key and value; for example, {q: "a b"} appends
            // ?q=a%20b.
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(builder.build()).tag(path).get().build(), handler);
    }

    private static void enqueue(Request request, final Handler handler) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                send(handler, call, 1, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // Any HTTP status, including 404 or 500, counts as state 0 here; only a failed
                    // call or a failed body read gives state 1. try-with-resources closes the
                    // body.
                    send(handler, call, 0, body.bytes());
                } catch (IOException e) {
                    send(handler, call, 1, e);
                }
            }
        });
    }

    private static void send(Handler handler, Call call, int state, Object obj) {
        Message message = handler.obtainMessage();
        message.arg2 = state;
        message.obj = obj;
        Bundle bundle = new Bundle();
        bundle.putSerializable("call", new RequestCall(call));
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
