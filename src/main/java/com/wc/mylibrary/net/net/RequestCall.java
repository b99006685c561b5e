/*
 * Wraps an OkHttp Call so it can be put into a Bundle as a Serializable. Every Call method
 * forwards to the wrapped call.
 */
package com.wc.mylibrary.net.net;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.Timeout;

/**
 * An OkHttp Call that can travel in a Bundle (within the process).
 */
public class RequestCall implements Call, Serializable {

    /**
     * The field is transient, so the wrapped Call exists only in the in-memory object and not in
     * any serialized form.
     */
    private final transient Call call;

    public RequestCall(Call call) {
        this.call = call;
    }

    @Override
    public Request request() {
        return call.request();
    }

    @Override
    public Response execute() throws IOException {
        return call.execute();
    }

    @Override
    public void enqueue(Callback responseCallback) {
        call.enqueue(responseCallback);
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

    @Override
    public Timeout timeout() {
        return call.timeout();
    }

    @Override
    public Call clone() {
        // Clones the inner call and wraps the clone, so the copy is still a RequestCall.
        return new RequestCall(call.clone());
    }
}
