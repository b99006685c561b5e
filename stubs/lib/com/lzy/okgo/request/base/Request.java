// Stands in for OkGo's request base: collects tag and params, runs the call on OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Calls whose answer has not reached its callback yet. */
    private static final Set<Call> PENDING = ConcurrentHashMap.newKeySet();

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    // Unlike OkGo, whose request constructor copies in the client's common headers and params,
    // this stub starts with no params and sets no headers.
    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    /** A null value is dropped. */
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return (R) this;
    }

    protected abstract okhttp3.Request buildRequest();

    // Sends the call once, without the cache modes or retry count that OkGo applies.
    public void execute(final Callback<T> callback) {
        runOnMain(() -> callback.onStart((Request) this));
        Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(buildRequest());
        } catch (RuntimeException e) {
            deliver(null, callback, Response.<T>error(e, -1));
            return;
        }
        PENDING.add(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, Response.<T>error(e, -1));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    if (!response.isSuccessful()) {
                        result = Response.error(new IOException("HTTP " + response.code() + " " + response.message()), response.code());
                    } else {
                        result = Response.success(callback.convertResponse(response), response.code());
                    }
                } catch (Throwable t) {
                    result = Response.error(t, response.code());
                } finally {
                    response.close();
                }
                deliver(call, callback, result);
            }
        });
    }

    /** Cancels the calls of the requests given this tag, whose answers then reach no callback. */
    public static void cancelTag(Object tag) {
        for (Call call : PENDING) if (tag.equals(call.request().tag())) call.cancel();
    }

    private static <C> void deliver(Call call, Callback<C> callback, Response<C> result) {
        MAIN.post(() -> {
            if (call != null && PENDING.remove(call) && call.isCanceled()) return;
            if (result.isSuccessful()) callback.onSuccess(result);
            else callback.onError(result);
            callback.onFinish();
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
