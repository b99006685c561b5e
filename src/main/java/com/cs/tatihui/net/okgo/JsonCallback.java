package com.cs.tatihui.net.okgo;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Parses the body with Gson into the type argument of the caller's subclass. A reply whose code is
 * not "200" is still returned: callers branch on it. Java, so subclasses may declare onError's
 * parameter nullable or not.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) throw new IllegalStateException("empty body");
        T result = new Gson().fromJson(body.string(), bodyType());
        if (result == null) throw new IllegalStateException("empty body");
        return result;
    }

    private Type bodyType() {
        for (Class<?> c = getClass(); c != JsonCallback.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType || (arg instanceof Class && arg != Object.class)) return arg;
                break;
            }
        }
        return TypeToken.getParameterized(LzyResponse.class, Object.class).getType();
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        ToastUtils.showShort("网络异常，请稍后重试");
    }
}
