/*
 * Returns request results to the thread that built this object. The Handler is bound to that
 * thread's Looper, and RequestUtils reports to it through messages. CallBack reads arg2: 0 means
 * success with the response bytes in obj, and 1 means failure with an IOException in obj. The call
 * comes from the bundle under "call". Only one callback is held, so each instance serves one
 * request, and Request creates a new one per send.
 */
package com.wc.mylibrary.net.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

/**
 * 请求管理类
 *
 */
public class RequestManage {

    private NetCallBack netCallBack;

    private Handler handler;

    public RequestManage() {
        // Handler(Callback) binds to the current thread's Looper, so this must be constructed on a
        // Looper thread.
        handler = new Handler(new CallBack());
    }

    class CallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            Bundle bundle;
            switch (message.arg2) {
                //请求成功
                case 0:
                    Call call;
                    byte[] result;
                    call = (Call) message.getData().getSerializable("call");
                    result = (byte[]) message.obj;
                    bundle = message.getData();
                    // Download calls receive the raw bytes. All others receive the bytes decoded
                    // to a String.
                    if ("down".equals(call.request().tag()))
                        netCallBack.success((RequestCall) bundle.getSerializable("call"), result);
                    else {
                        // new String decodes with the platform default charset.
                        netCallBack.success((RequestCall) bundle.getSerializable("call"), new String(result));
                    }
                    break;
                //请求失败
                case 1:
                    IOException e = (IOException) message.obj;
                    bundle = message.getData();
                    netCallBack.failure((RequestCall) bundle.getSerializable("call"), e);
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, and by default it does
            // nothing.
            return false;
        }
    }

    void post(String url, String path, RequestBody data, NetCallBack netCallBack) {
        this.netCallBack = netCallBack;
        RequestUtils.post(url.trim(), path, data, handler);
    }

    public void get(String url, String path, NetCallBack netCallBack) {
        this.netCallBack = netCallBack;
        RequestUtils.get(url, path, handler);
    }

    public void getForParams(String url, String path, Map<String, String> parameters, NetCallBack netCallBack) {
        this.netCallBack = netCallBack;
        RequestUtils.getForParams(url, path, parameters, handler);
    }

}
