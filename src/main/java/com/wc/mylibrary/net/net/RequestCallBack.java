/*
 * Adapts OkHttp's Callback by wrapping each Call in a RequestCall before forwarding failures and
 * responses to the two abstract hooks.
 */
package com.wc.mylibrary.net.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 请求回调
 *
 */
abstract class RequestCallBack implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        onRequesstFailure(new RequestCall(call), e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The response is forwarded unread, so the subclass must consume it.
        onRequestResponse(new RequestCall(call), response);
    }

    public abstract void onRequesstFailure(RequestCall call, IOException e);

    public abstract void onRequestResponse(RequestCall call, Response response) throws IOException;
}
