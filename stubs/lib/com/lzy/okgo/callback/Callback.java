// Stands in for OkGo's Callback<T>: converts the body off the main thread, reports on it.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /** Runs on OkHttp's thread; a throw goes to onError. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
